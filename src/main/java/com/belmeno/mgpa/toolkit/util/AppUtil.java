/*
 * Reaches the running application through a reflective call on ActivityThread, and derives the
 * package name, version name and version code from it. Every accessor gives an empty or zero value
 * when there is no application yet.
 */
package com.belmeno.mgpa.toolkit.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the running app. Nothing hands the library a context, so the application is taken
 * from the process's ActivityThread.
 */
public class AppUtil {
    /**
     * @return the application context of this process, or null when there is no application yet
     */
    public static Context getAppContext() {
        try {
            // currentApplication is static and not in the public SDK, so it is reached by
            // reflection; a null answer means no application yet.
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application == null ? null : ((Context) application).getApplicationContext();
        } catch (Throwable e) {
            LogUtil.debug("no current application: " + e);
            return null;
        }
    }

    public static String getAPPVersionName() {
        // Flags 0 are enough, as the version fields need no extra data; without package info the
        // answer is empty.
        PackageInfo info = getPackageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getAPPVersionCode() {
        // 0 when the package info cannot be read.
        PackageInfo info = getPackageInfo(0);
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static String getGamePackageName() {
        Context context = getAppContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * @return this app's package info with the given flags, or null when it cannot be read
     */
    static PackageInfo getPackageInfo(int flags) {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        try {
            // The checked exception maps to null, like a missing context.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
