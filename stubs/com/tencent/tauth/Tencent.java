package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ sign-in SDK's entry class com.tencent.tauth.Tencent (not served by Maven
 * Central), written from its callers QqLogin and TencentInstance. The installed-app check asks
 * the PackageManager for the real QQ app; a started sign-in answers on the main thread with a
 * JSON object carrying a generated openid (kept for this instance until logout) and a fresh
 * access_token, as the QQ app would hand back.
 */
public class Tencent {

    /**
     * Package name of the QQ app.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private String openId;

    private Tencent() {
    }

    /**
     * @return a sign-in client for the QQ app id, or null when the id is empty
     */
    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts a sign-in; qrcode asks for the QR code way (used when QQ is not installed). The
     * answer reaches the listener on the main thread.
     */
    public int login(Activity activity, String scope, final IUiListener listener, boolean qrcode) {
        if (listener == null) {
            return -1;
        }
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            response.put("expires_in", 7776000);
            response.put("scope", scope);
        } catch (JSONException e) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, e.getMessage(), null)));
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        return 0;
    }

    public void logout(Context context) {
        openId = null;
    }

    /**
     * Hands a sign-in result that came back through onActivityResult to the listener: the
     * "key_response" extra (JSON) on success, cancel when there is no answer.
     *
     * @return true when the request code was the QQ sign-in's
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(response)) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "invalid response", response));
        }
        return true;
    }

}
