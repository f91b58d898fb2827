package com.taptapshare;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the TapTap share SDK's checks (not served by Maven Central), written from its
 * caller TapShare. Both ask the PackageManager for the real TapTap app (com.taptap); the
 * stand-in's share is a plain ACTION_SEND intent, which every installed TapTap version takes.
 */
public final class TapTapShareUtil {

    static final String TAPTAP_PACKAGE = "com.taptap";

    private TapTapShareUtil() {
    }

    public static boolean checkTapTapInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkTapTapSupportShare(Context context) {
        return checkTapTapInstall(context);
    }

}
