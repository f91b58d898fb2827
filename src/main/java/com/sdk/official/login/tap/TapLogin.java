/*
 * Signs a user in through TapTap, then trades the returned access token's kid and MAC key for the
 * platform's account data. initLogin only initialises the shared TapInstance and reports whether
 * login is enabled. login opens the TapTap authorisation with two scopes. On success, tapLogin
 * posts the token fields to the account service and hands the parsed OpenData to the listener.
 */
package com.sdk.official.login.tap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class TapLogin implements Login {

    private static final String URL_ACCOUNT_TAP = "/service-open/client/account/login/tap";

    @Override
    public String method() {
        return "tap_login";
    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo info) {
        TapInstance instance = TapInstance.getInstance().initTap(activity, info);
        return instance.loginEnable();
    }

    @Override
    public void login(final Activity activity, boolean autoLogin, final LoginListener listener) {
        String[] scopes = new String[]{"public_profile", "basic_info"};

        // Only onSuccess goes on to the server call. A failure toasts the SDK message and a cancel
        // only logs, and neither reaches the LoginListener.
        TapTapLogin.loginWithScopes(activity, scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                PlatformLog.d("TapTap authorization succeed");

                AccessToken accessToken = tapTapAccount.getAccessToken();
                // Only the access token's kid and MAC key are forwarded; no other account field is
                // used.
                String kid = accessToken.getKid();
                String macKey = accessToken.getMacKey();

                tapLogin(activity, kid, macKey, listener);
            }

            @Override
            public void onFail(TapTapException e) {
                PlatformLog.d("TapTap authorization failed. cause: " + e.getMessage());
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                PlatformLog.d("TapTap authorization cancelled");
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Logs out of TapTap whatever initLogin returned.
        TapTapLogin.logout();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Builds a JSON body with tapKid and tapMacKey, posts it, parses the response with
     * OpenData.parser and reports success through listener.onSuccess.
     */
    public void tapLogin(final Activity activity, String kid, String macKey, final LoginListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("tapKid", kid);
            object.put("tapMacKey", macKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformHttp.me().post(
                URL_ACCOUNT_TAP, object,
                new OkHandler<OpenData, Object>() {
                    @Override
                    public OpenData onResult(String result) throws JSONException {
                        return OpenData.parser(result);
                    }
                },
                new OkResultListener<OpenData, Object>() {
                    @Override
                    public void onResult(OKR<OpenData, Object> r) {
                        // A failed request never calls the listener. Its message is toasted unless
                        // it is empty or starts with "cancel": "cancelled" stays silent, while any
                        // other text is shown.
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
                }
        );
    }

}
