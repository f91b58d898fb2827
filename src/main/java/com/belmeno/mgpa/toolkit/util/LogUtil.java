/*
 * Thin wrappers over android.util.Log debug logging: one under the library tag Constants.TAG, one
 * under a tag the caller gives.
 */
package com.belmeno.mgpa.toolkit.util;

import android.util.Log;

import com.belmeno.mgpa.common.Constants;

public class LogUtil {
    /**
     * debug line under the library's tag
     */
    public static void debug(String msg) {
        Log.d(Constants.TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
