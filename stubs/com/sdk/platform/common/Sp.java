// Stand-in for the platform host's SharedPreferences wrapper.
package com.sdk.platform.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Sp {

    private final SharedPreferences preferences;

    public Sp(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean commitLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean commitString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean commitBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }
}
