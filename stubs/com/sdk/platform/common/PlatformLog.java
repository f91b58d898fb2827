// Stand-in for the platform host's log helper (android.util.Log under one tag).
package com.sdk.platform.common;

import android.util.Log;

public final class PlatformLog {

    private static final String TAG = "SdkPlatform";

    private PlatformLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
