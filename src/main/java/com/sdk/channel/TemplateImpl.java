/*
 * Adapts the platform's BaseTemplate to a MainlandSdk instance. Most platform calls pass straight
 * through to it, and the SDK's listener callbacks are turned into calls on the inherited callback
 * object. initSDK must run first: it sets up the review helper and registers the listener through
 * which login, logout and payment results flow back. The inherited activity and platformInfo
 * fields are also read directly by exitGame and trackId.
 */
package com.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sdk.mainland.core.MainlandSdk;
import com.sdk.mainland.core.impl.MainlandSdkImpl;
import com.sdk.mainland.dialog.ReviewDialog;
import com.sdk.mainland.extensions.MediaTracker;
import com.sdk.mainland.extensions.TapTapReview;
import com.sdk.official.base.OnInitListener;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.entity.TrackType;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.bean.launch.Update;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class TemplateImpl extends BaseTemplate {
    // 具体实现
    private final MainlandSdk mainlandSdk = new MainlandSdkImpl();

    @Override
    public boolean pullingUpdate(Activity trigger, PlatformInfo platformInfo, Update options) {
        return mainlandSdk.pullingUpdate(trigger, platformInfo, options);
    }

    @Override
    protected void initSDK(Properties localParams, Map<String, String> remoteParams) throws Exception {

        // 初始化评价对象
        TapTapReview.initReview(activity, platformInfo);

        // This listener is the only path by which login, pay and logout results reach callback;
        // login, pay and logout below only start the operation.
        mainlandSdk.init(activity, platformInfo, gameInfo, launch, new OnInitListener() {
            @Override
            public void onInit(boolean success, String message) {
                // On failure it logs the message and throws before initSuccess, so the callback is
                // never told of success.
                if (!success) {
                    PlatformLog.e("初始化失败：" + message);
                    throw new RuntimeException(message);
                }
                callback.initSuccess();
            }

            @Override
            public void onShowPrivacy() {
                SdkPlatform.api().showTerms("PRIVACY_POLICY");
            }

            @Override
            public void onShowTerms() {
                SdkPlatform.api().showTerms("TERMS_OF_USE");
            }

            @Override
            public void onLoginSuccess(long openId, String accessToken) {
                // Passes the numeric open id and the token under the keys openId and openToken,
                // which is what the callback receives as login arguments.
                Bundle args = new Bundle();
                args.putLong("openId", openId);
                args.putString("openToken", accessToken);
                callback.loginSuccess(args);
            }

            @Override
            public void onLoginCancel() {
                callback.loginCancel();
            }

            // Bind results are not passed on to callback.
            @Override
            public void onBindSuccess(String accessToken) {

            }

            @Override
            public void onLogout() {
                callback.logout();
            }

            @Override
            public void onPaySuccess(String orderId) {
                callback.paySuccess(orderId);
            }

            @Override
            public void onPayCancel() {
                callback.payCancel();
            }

            @Override
            public void onPayFailed(String orderId) {
                callback.payFailed(orderId);
            }
        });
    }

    @Override
    public void login(JSONObject otherParams) {
        mainlandSdk.login();
    }

    @Override
    public String channelId() {
        return "jx";
    }

    @Override
    public void pay(OrderPay orderPay, PlatformProduct platformProduct) {
        mainlandSdk.pay(orderPay, platformProduct);
    }

    @Override
    public void logout() {
        mainlandSdk.logout();
    }

    @Override
    public boolean exitGame() {
        // 是否支持TapTap评价
        if (TapTapReview.isSupportReview(activity)) {
            // Held in a local that the click listener below captures, so it must stay effectively
            // final.
            FuncManager fm = PlatformHolder.getFuncManager();

            // 记录tap展示
            fm.eventClient("sdk_tap_review_show", "");

            // 展示评价框
            new ReviewDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示TapTap评论
                    TapTapReview.showReview(activity);

                    // 记录tap点击
                    fm.eventClient("sdk_tap_review_click", "");
                }
            }).show();

            // 记录
            TapTapReview.showed(activity);
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, and then the SDK gets the same values.
        super.onActivityResult(requestCode, resultCode, data);
        mainlandSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainlandSdk.onDestroy();
    }

    @Override
    public boolean shareAvailable() {
        return mainlandSdk.shareAvailable();
    }

    @Override
    public List<String> shareMethods() {
        return mainlandSdk.shareMethods();
    }

    @Override
    public void share(String channel, String scene, String title, String imageUrl, String summary) {
        // The SDK is called with title, summary, imageUrl and imageUrl in that order; scene is not
        // passed on.
        mainlandSdk.share(channel, title, summary, imageUrl, imageUrl);
    }

    @Override
    public String trackId() {
        String trackTypeName = this.platformInfo.getLocalParams().getProperty("track_type");
        // A missing or empty track_type gives TrackType.none. Any other value must match a
        // constant name exactly or valueOf throws IllegalArgumentException; for example, the value
        // none maps to TrackType.none.
        TrackType trackType = TextUtils.isEmpty(trackTypeName) ? TrackType.none : TrackType.valueOf(trackTypeName);
        return MediaTracker.trackId(activity, trackType);
    }

    @Override
    public boolean qrLoginAvailable() {
        return mainlandSdk.qrLoginAvailable();
    }

    @Override
    public void qrLogin() {
        mainlandSdk.qrLogin();
    }

    @Override
    public void customer(String gid) {
        super.customer(gid);
        // The base customer handling runs before the SDK's own customer service call with the same
        // gid.
        mainlandSdk.tencentCustomer(gid);
    }

    @Override
    public boolean customerAvailable() {
        // Reports the customer feature as available without asking the SDK.
        return true;
    }
}
