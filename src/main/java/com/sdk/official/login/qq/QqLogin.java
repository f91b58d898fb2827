/*
 * Signs a user in through QQ, then trades the QQ openid and access token for the platform's own
 * account data. initLogin must run first: it builds the shared Tencent handle and the IUiListener,
 * and login does nothing while the handle is null. The QQ result comes back through
 * onActivityResult into that listener. Its onComplete parses the response and posts the
 * credentials to the account service, and the LoginListener saved by the latest login call
 * receives the parsed OpenData.
 */
package com.sdk.official.login.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLogin implements Login {

    /**
     * Server path that qqLogin posts the QQ openid and access token to.
     */
    private static final String URL_ACCOUNT_QQ = "/service-open/client/account/login/qq";

    @Override
    public String method() {
        return "qq_login";
    }

    /**
     * Set only when initLogin finds QQ login enabled; while it is null, login, logout and
     * onActivityResult do nothing.
     */
    private Tencent tencent;

    /**
     * Built once in initLogin and reused for every login attempt and every forwarded activity
     * result.
     */
    private IUiListener uiListener;

    /**
     * Replaced on each login call and read when the QQ result arrives, so the result goes to the
     * most recent caller.
     */
    private LoginListener listener;

    @Override
    public boolean initLogin(final Activity activity, PlatformInfo info) {
        Map<String, String> remoteParams = info.getRemoteParams();
        // Configuration comes from the remote parameters, and the returned shared instance decides
        // whether QQ login is offered.
        TencentInstance instance = TencentInstance.getInstance().initTencent(activity, remoteParams);
        if (instance.loginEnable()) {
            tencent = instance.getTencent();
            uiListener = new IUiListener() {

                @Override
                public void onCancel() {
                    // QQ登录取消
                }

                @Override
                public void onComplete(Object response) {
                    Log.d("------", response.toString());
                    // QQ登录成功
                    try {
                        // The response text is parsed as JSON. A missing openid or access_token
                        // key throws JSONException, which is only printed, so the server call is
                        // skipped and no listener method runs.
                        JSONObject object = new JSONObject(response.toString());
                        String openId = object.getString("openid");
                        String accessToken = object.getString("access_token");

                        // Passes the field's current value, so the server result goes to whichever
                        // listener the latest login call stored.
                        qqLogin(activity, openId, accessToken, listener);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    // QQ登录失败
                    if (listener != null) {
                        // The toast appears only once login has stored a listener; the log line
                        // below is written in every case.
                        Toast.makeText(activity, uiError.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    Log.e("------", "code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                }

                @Override
                public void onWarning(int code) {
                    Log.e("onWarning", "code:" + code);
                }

            };
            // Returning true marks QQ login as available; returning false leaves tencent and
            // uiListener null.
            return true;
        }
        return false;
    }

    @Override
    public void login(Activity activity, boolean autoLogin, LoginListener listener) {
        this.listener = listener;

        if (tencent != null) {
            // Requests the get_simple_userinfo scope; the last argument is true exactly when QQ is
            // not installed on the device.
            tencent.login(activity, "get_simple_userinfo", uiListener, !tencent.isQQInstalled(activity));
        }
    }

    @Override
    public void logout(Activity activity) {
        if (tencent != null) {
            tencent.logout(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the QQ login request code is forwarded, so results of other activities started from
        // the same Activity are ignored here.
        if (tencent != null && Constants.REQUEST_LOGIN == requestCode) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Sends the openid and token as qqOpenId and qqAccessToken in a JSON body. OkHandler turns the
     * response text into OpenData, and the result listener reports it.
     */
    private void qqLogin(final Activity activity, final String openId, final String accessToken, final LoginListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("qqOpenId", openId);
            object.put("qqAccessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(URL_ACCOUNT_QQ, object, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String result) throws JSONException {
                return OpenData.parser(result);
            }
        }, new OkResultListener<OpenData, Object>() {
            @Override
            public void onResult(OKR<OpenData, Object> r) {
                // On success the parsed OpenData goes to listener.onSuccess. On failure no
                // listener method runs, and only a non-empty message not starting with "cancel" is
                // toasted: "cancel by user" stays silent, while "token expired" is shown.
                if (r.ok()) {
                    OpenData data = r.getData();
                    listener.onSuccess(data);
                } else {
                    String msg = r.getMsg();
                    if (!TextUtils.isEmpty(msg) && !msg.startsWith("cancel")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
