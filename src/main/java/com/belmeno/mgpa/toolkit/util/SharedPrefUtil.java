/*
 * Stores library strings in one private preferences file, looked up again through AppUtil on each
 * call; without an application, get answers the default and put does nothing.
 */
package com.belmeno.mgpa.toolkit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own SharedPreferences file.
 */
public class SharedPrefUtil {
    private static final String PREF_NAME = "mgpa_sdk";

    private static SharedPreferences prefs() {
        Context context = AppUtil.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value of key, or defValue when there is none or no application
     */
    public static String get(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk in the background and returns at once, and get in this process
            // sees the new value straight away.
            prefs.edit().putString(key, value).apply();
        }
    }
}
