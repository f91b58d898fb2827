/*
 * Keeps a running count as a decimal string in the library's preferences; getVmpNumber reads it
 * and onReporterInit raises it by one.
 */
package com.belmeno.mgpa.report;

import com.belmeno.mgpa.toolkit.util.SharedPrefUtil;

/**
 * Counts the start-ups whose reporter was set up, kept in the library's preferences.
 */
public class VmpHelper {
    private static final String KEY_VMP_NUMBER = "mgpa_vmp_number";

    /**
     * @return the count so far, as text
     */
    public static String getVmpNumber() {
        return SharedPrefUtil.get(KEY_VMP_NUMBER, "0");
    }

    /**
     * Adds this start-up to the count.
     */
    public static synchronized void onReporterInit() {
        long count;
        // synchronized makes the read and the store one step within this process, so two
        // concurrent calls add two. A stored value that is not a number restarts the count, so it
        // reads 1 after this call.
        try {
            count = Long.parseLong(getVmpNumber());
        } catch (NumberFormatException e) {
            count = 0;
        }
        SharedPrefUtil.put(KEY_VMP_NUMBER, String.valueOf(count + 1));
    }
}
