package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

/**
 * Stand-in for the TapTap sign-in (not served by Maven Central), written from its caller
 * TapLogin. A started sign-in answers on the main thread: a failure before TapTapSdk.init with a
 * client id, else an account whose token has a generated kid and mac key.
 */
public final class TapTapLogin {

    private TapTapLogin() {
    }

    public static void loginWithScopes(Activity activity, String[] scopes, final TapTapCallback<TapTapAccount> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TapTapSdk.clientId() == null) {
            main.post(() -> callback.onFail(new TapTapException("TapTap SDK not initialized")));
            return;
        }
        final TapTapAccount account = new TapTapAccount(new AccessToken(
                UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", "")));
        main.post(() -> callback.onSuccess(account));
    }

    /**
     * Nothing to forget: the stand-in keeps no signed-in account between sign-ins.
     */
    public static void logout() {
    }

}
