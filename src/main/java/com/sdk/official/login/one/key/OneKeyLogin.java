/*
 * Implements one-key phone login over OneKeyLoginManager and the account server. initLogin checks
 * the remote parameters and starts the manager's init and phone-info lookup in the background,
 * which set ready when both succeed. initOneKeyUrl builds the terms and privacy URLs shown on the
 * auth screen. login opens that screen, reports each outcome as a client event, and on success
 * posts the returned JSON to the one-key endpoint, after which oneKeyLogin passes the parsed
 * OpenData to the LoginListener. Failures before the server call are only logged and reported as
 * events; they are never passed to the listener.
 */
package com.sdk.official.login.one.key;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.shlogin.sdk.OneKeyLoginManager;
import com.shlogin.sdk.listener.GetPhoneInfoListener;
import com.shlogin.sdk.listener.InitListener;
import com.shlogin.sdk.listener.OneKeyLoginListener;
import com.shlogin.sdk.listener.OpenLoginAuthListener;
import com.shlogin.sdk.tool.LoginUIConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLogin implements OneKey {
    private static final String URL_ACCOUNT_ONE_KEY = "/service-open/client/account/login/one-key";
    /**
     * Written from the phone-info callback and read through ready(); it only ever changes from
     * false to true.
     */
    private boolean ready = false;
    /**
     * Both stay null until initOneKeyUrl runs, and login passes them to UiConfig as they are.
     */
    private String privacyPolicyUrl;
    private String termsOfUseUrl;

    @Override
    public String method() {
        return "one_key";
    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo client) {
        final Map<String, String> remoteParams = client.getRemoteParams();
        // parseBoolean gives false for a missing key or for any text other than true in any letter
        // case, e.g. "yes".
        if (!Boolean.parseBoolean(remoteParams.get("one_key_login_enable"))) {
            PlatformLog.e("One key login not enable");
            return false;
        }
        String oneKeyAppId = remoteParams.get("one_key_app_id");
        if (oneKeyAppId == null) {
            PlatformLog.e("one_key_app_id not found");
            return false;
        }
        // The pre-login timeout is set before init, so it is already in place when the phone-info
        // request follows.
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(10);
        OneKeyLoginManager.getInstance().init(activity, oneKeyAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Only code 1022 counts as success here; any other code is logged, the phone-info
                // step is skipped, and ready stays false.
                if (1022 != code) {
                    PlatformLog.e("OneKeyLogin init failed , code=" + code + " result=" + result);
                    return;
                }
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        if (1022 != code) {
                            PlatformLog.e("OneKeyLogin getPhoneInfoStatus failed , code=" + code + " result=" + result);
                            return;
                        }
                        ready = true;
                    }
                });
            }
        });
        // Returns true as soon as the parameters are present; the outcome of the background init
        // shows up only later, through ready().
        return true;
    }

    @Override
    public void login(final Activity activity, boolean autoLogin, final LoginListener listener) {
        final FuncManager funcManager = PlatformHolder.getFuncManager();
        // Uses the URLs from initOneKeyUrl, so that call should come before login.
        final LoginUIConfig config = UiConfig.config(activity, termsOfUseUrl, privacyPolicyUrl);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(config, config);
        // The first listener only reports whether the auth screen opened; the login result arrives
        // in the second listener.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 != code) {
                    PlatformLog.e("OneKeyLogin getOpenLoginAuthStatus failed , code=" + code + " result=" + result);
                    funcManager.eventClient("sdk_login_one_key_show_failed", result);
                } else {
                    funcManager.eventClient("sdk_login_one_key_show_success", "");
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // On 1000 the result text is parsed as JSON and sent as the request body; a parse
                // error is logged and reported as a failed event.
                if (1000 == code) {
                    funcManager.eventClient("sdk_login_one_key_login_success", "");
                    try {
                        JSONObject object = new JSONObject(result);
                        oneKeyLogin(activity, object, listener);
                    } catch (Exception e) {
                        PlatformLog.e("OneKeyLogin getOneKeyLoginStatus exception : " + e.getMessage());
                        funcManager.eventClient("sdk_login_one_key_login_failed", e.getMessage());
                    }
                } else {
                    // Code 1011 is reported as a cancel event rather than a failure; every other
                    // code is reported as a failure with the result text.
                    if (1011 == code) {
                        PlatformLog.e("OneKeyLogin getOneKeyLoginStatus failed , code=" + code + " result=" + result);
                        funcManager.eventClient("sdk_login_one_key_login_cancel", "");
                        return;
                    }
                    PlatformLog.e("OneKeyLogin getOneKeyLoginStatus failed , code=" + code + " result=" + result);
                    funcManager.eventClient("sdk_login_one_key_login_failed", result);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public boolean ready() {
        return ready;
    }

    /**
     * 生成常用地址
     */
    @Override
    public void initOneKeyUrl(int appId, String channelId) {
        // The id is written in base 32: appId 1000 gives "v8" (31*32 + 8), so the URL ends in /v8/
        // followed by channelId. A negative id keeps its minus sign.
        String id = Integer.toString(appId, 32);
        termsOfUseUrl = SdkPlatform.param().sdkHost() + "/client/terms/terms-of-use/" + id + "/" + channelId;
        privacyPolicyUrl = SdkPlatform.param().sdkHost() + "/client/terms/privacy-policy/" + id + "/" + channelId;
    }

    /**
     * 一键登录
     */
    public void oneKeyLogin(final Activity activity, JSONObject object, final LoginListener listener) {
        PlatformHttp.me().post(URL_ACCOUNT_ONE_KEY, object, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String json) throws JSONException {
                return OpenData.parser(json);
            }
        }, new OkResultListener<OpenData, Object>() {
            @Override
            public void onResult(OKR<OpenData, Object> okr) {
                if (okr.ok()) {
                    OpenData data = okr.getData();
                    listener.onSuccess(data);
                } else {
                    String msg = okr.getMsg();
                    // Messages that are empty or begin with cancel show no toast; on any failure
                    // the listener is not called.
                    if (!TextUtils.isEmpty(msg) && !msg.startsWith("cancel")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
