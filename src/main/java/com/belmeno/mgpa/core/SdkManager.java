/*
 * Supplies the app id Reporter files reports under, taken from the current package name, or empty
 * without an application.
 */
package com.belmeno.mgpa.core;

import com.belmeno.mgpa.toolkit.util.AppUtil;

public class SdkManager {
    /**
     * @return the app id reports are filed under: the app's package name
     */
    public static String getReportAppId() {
        return AppUtil.getGamePackageName();
    }
}
