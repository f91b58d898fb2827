/*
 * Hands the APK block reader's debug lines to the logger set last, and drops them while none is
 * set.
 */
package com.belmeno.mgpa.apk.block;

/**
 * Holds the logger the APK block reader writes its debug lines to; without one they are dropped.
 */
public class ApkBlockLog {
    private static volatile ApkBlockLogger logger;

    public static void setLogger(ApkBlockLogger apkBlockLogger) {
        logger = apkBlockLogger;
    }

    static void debug(String s) {
        // The field is read once into a local, so a concurrent setLogger(null) cannot null it
        // between the check and the call.
        ApkBlockLogger current = logger;
        if (current != null) {
            current.debug(s);
        }
    }
}
