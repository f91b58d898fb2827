package com.taptap.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the TapTap SDK's entry class (not served by Maven Central), written from its
 * caller TapInstance: init keeps the settings; sign-in (TapTapLogin) needs a client id set here.
 */
public final class TapTapSdk {

    private static TapTapSdkOptions options;

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
        if (sdkOptions.enableLog) {
            Log.d("TapTapSdk", "init client " + sdkOptions.clientId + ", version " + sdkOptions.gameVersion);
        }
    }

    /**
     * @return the client id given to init, or null before a init with a non-empty id
     */
    public static String clientId() {
        return options == null || TextUtils.isEmpty(options.clientId) ? null : options.clientId;
    }

}
