package com.xingin.xhssharesdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Xiaohongshu share SDK's checks (not served by Maven Central), written from its
 * caller XhsShare. Both ask the PackageManager for the real Xiaohongshu app (com.xingin.xhs).
 */
public final class XhsShareSdkTools {

    public static final String XHS_PACKAGE = "com.xingin.xhs";

    private XhsShareSdkTools() {
    }

    public static boolean isXhsInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(XHS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return checkResultCode 0 when notes can be shared (the app is installed), 1 when it is not
     */
    public static CheckResult isSupportShareNote(Context context) {
        return isXhsInstalled(context) ? new CheckResult(0, "ok") : new CheckResult(1, "xhs not installed");
    }

    /**
     * Answer of isSupportShareNote.
     */
    public static class CheckResult {

        public final int checkResultCode;

        public final String checkResultMessage;

        CheckResult(int checkResultCode, String checkResultMessage) {
            this.checkResultCode = checkResultCode;
            this.checkResultMessage = checkResultMessage;
        }

    }

}
