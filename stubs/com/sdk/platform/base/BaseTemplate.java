// Stand-in for the platform host's BaseTemplate: the base of a channel plug-in the host loads.
package com.sdk.platform.base;

import android.app.Activity;
import android.content.Intent;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.bean.launch.Update;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class BaseTemplate {

    protected Activity activity;
    protected PlatformInfo platformInfo;
    protected GameInfo gameInfo;
    protected Launch launch;
    protected TemplateCallback callback;

    /**
     * The host's entry: registers the activity and settings with SdkPlatform, keeps the
     * arguments and initialises the plug-in with the local and remote params.
     */
    public final void start(Activity activity, PlatformInfo platformInfo, GameInfo gameInfo,
                            Launch launch, TemplateCallback callback) throws Exception {
        this.activity = activity;
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
        this.launch = launch;
        this.callback = callback;
        SdkPlatform.setup(activity, platformInfo);
        initSDK(platformInfo.getLocalParams(), platformInfo.getRemoteParams());
    }

    protected abstract void initSDK(Properties localParams, Map<String, String> remoteParams) throws Exception;

    public abstract boolean pullingUpdate(Activity trigger, PlatformInfo platformInfo, Update options);

    public abstract void login(JSONObject otherParams);

    public abstract String channelId();

    public abstract void pay(OrderPay orderPay, PlatformProduct platformProduct);

    public abstract void logout();

    public abstract boolean exitGame();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformLog.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onDestroy() {
        PlatformLog.d("onDestroy " + channelId());
    }

    public abstract boolean shareAvailable();

    public abstract List<String> shareMethods();

    public abstract void share(String channel, String scene, String title, String imageUrl, String summary);

    public abstract String trackId();

    public abstract boolean qrLoginAvailable();

    public abstract void qrLogin();

    public void customer(String gid) {
        PlatformLog.d("customer " + gid);
    }

    public abstract boolean customerAvailable();
}
