package com.shlogin.sdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.shlogin.sdk.listener.GetPhoneInfoListener;
import com.shlogin.sdk.listener.InitListener;
import com.shlogin.sdk.listener.OneKeyLoginListener;
import com.shlogin.sdk.listener.OpenLoginAuthListener;
import com.shlogin.sdk.tool.LoginUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the one-key phone login SDK's manager (not served by Maven Central), written from
 * its caller OneKeyLogin. The operator's number check is a device and network service; the stand-in
 * asks the device whether a SIM is ready (TelephonyManager.getSimState()): init and getPhoneInfo
 * answer 1022 then, else 1023. openLoginAuth opens {@link OneKeyLoginActivity} with the
 * LoginUIConfig settings and answers 1000 (1023 when not ready); the page answers the login
 * listener 1000 with a JSON result carrying a generated token, or 1011 when cancelled.
 */
public class OneKeyLoginManager {

    private static final int CODE_READY = 1022;

    private static final int CODE_NOT_READY = 1023;

    private static final int CODE_OK = 1000;

    private static final int CODE_CANCEL = 1011;

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private Context context;

    private String appId;

    private boolean phoneInfoReady;

    private LoginUIConfig portraitConfig;

    private LoginUIConfig landscapeConfig;

    private OneKeyLoginListener pageListener;

    private boolean finishAfterLogin;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /**
     * The stand-in's pre-login (the SIM check) answers at once, so no time limit is kept.
     */
    public void setTimeOutForPreLogin(int seconds) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        phoneInfoReady = false;
        if (TextUtils.isEmpty(appId)) {
            listener.getInitStatus(CODE_NOT_READY, "app id is empty");
        } else if (!simReady()) {
            listener.getInitStatus(CODE_NOT_READY, "sim not ready");
        } else {
            listener.getInitStatus(CODE_READY, "init ok");
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            listener.getPhoneInfoStatus(CODE_NOT_READY, "not initialized");
        } else if (!simReady()) {
            phoneInfoReady = false;
            listener.getPhoneInfoStatus(CODE_NOT_READY, "sim not ready");
        } else {
            phoneInfoReady = true;
            listener.getPhoneInfoStatus(CODE_READY, "{\"operator\":" + JSONObject.quote(operator()) + "}");
        }
    }

    public void setAuthThemeConfig(LoginUIConfig portrait, LoginUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /**
     * Opens the login page.
     *
     * @param finishAfterLogin whether the page closes itself once the login is answered
     */
    public void openLoginAuth(boolean finishAfterLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        if (!phoneInfoReady || !simReady()) {
            openListener.getOpenLoginAuthStatus(CODE_NOT_READY, "{\"message\":\"phone info not ready\"}");
            return;
        }
        this.finishAfterLogin = finishAfterLogin;
        pageListener = loginListener;
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        openListener.getOpenLoginAuthStatus(CODE_OK, "{\"message\":\"page opened\"}");
    }

    /**
     * @return the settings for the page's orientation, or the other one when that is not set
     */
    LoginUIConfig pageConfig(boolean landscape) {
        LoginUIConfig config = landscape ? landscapeConfig : portraitConfig;
        return config != null ? config : (landscape ? portraitConfig : landscapeConfig);
    }

    String operator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    boolean finishAfterLogin() {
        return finishAfterLogin;
    }

    /**
     * Answers the open page's login listener once: login with a generated token, or cancel.
     *
     * @return false when there was no page waiting for an answer
     */
    boolean answerPage(boolean login) {
        OneKeyLoginListener listener = pageListener;
        pageListener = null;
        if (listener == null) {
            return false;
        }
        if (!login) {
            listener.getOneKeyLoginStatus(CODE_CANCEL, "{\"message\":\"cancelled\"}");
            return true;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("appId", appId);
            result.put("token", UUID.randomUUID().toString().replace("-", ""));
        } catch (JSONException e) {
            listener.getOneKeyLoginStatus(CODE_NOT_READY, e.getMessage());
            return true;
        }
        listener.getOneKeyLoginStatus(CODE_OK, result.toString());
        return true;
    }

    private boolean simReady() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

}
