/*
 * Offers QR-code login when the remote parameter qr_login_enable is "true", by showing a
 * QrShowDialog that receives the caller's LoginListener.
 */
package com.sdk.official.login.qr;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;

public class QrLogin implements Login {

    private QrShowDialog qrShowDialog;

    @Override
    public String method() {
        return "qr_login";
    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo info) {
        Map<String, String> remoteParams = info.getRemoteParams();

        // parseBoolean gives false for a missing key or for any value other than "true" (ignoring
        // case), so the dialog is created only when the flag is set.
        boolean qrEnable = Boolean.parseBoolean(remoteParams.get("qr_login_enable"));
        if (qrEnable) {
            qrShowDialog = new QrShowDialog(activity);
        }
        return qrEnable;
    }

    @Override
    public void login(Activity activity, boolean autoLogin, LoginListener listener) {
        // Without a successful initLogin the dialog is null, and login returns without calling the
        // listener.
        if (qrShowDialog == null) {
            return;
        }
        qrShowDialog.setListener(listener).show();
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

}
