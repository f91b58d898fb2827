/*
 * Decides whether to offer the review prompt and opens the review page. initReview must run first
 * to load the switch and the app id from the platform's remote params. isSupportReview then checks
 * them, whether the app is installed, and a once-only flag, and showed records that the prompt was
 * offered. The state lives in static fields, so the last initReview call wins for the whole
 * process.
 */
package com.sdk.mainland.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;

/**
 * The TapTap review prompt: offered once, when the remote switch tap_review_enable is on, the
 * game's tap_app_id is set and the TapTap app is installed.
 */
public class TapTapReview {

    static final String TAP_PACKAGE = "com.taptap";

    private static final String SP_NAME = "sdk_tap_review";
    private static final String KEY_SHOWED = "showed";

    private static boolean reviewEnable = false;
    private static String tapAppId;

    private TapTapReview() {
    }

    public static void initReview(Activity activity, PlatformInfo info) {
        Map<String, String> remoteParams = info.getRemoteParams();
        // parseBoolean is true only for "true" in any letter case, so a missing or other value
        // leaves review off.
        reviewEnable = Boolean.parseBoolean(remoteParams.get("tap_review_enable"));
        // Null when absent, which isSupportReview treats the same as off.
        tapAppId = remoteParams.get("tap_app_id");
    }

    public static boolean isSupportReview(Activity activity) {
        if (!reviewEnable || TextUtils.isEmpty(tapAppId)) {
            return false;
        }
        if (!installed(activity)) {
            return false;
        }
        // The flag is set only by showed, so callers must call it after showing, or the prompt is
        // offered again.
        return !activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOWED, false);
    }

    public static void showReview(Activity activity) {
        // The app id is URI-encoded so characters such as & cannot break the query.
        openTapTap(activity, "taptap://taptap.com/app?app_id=" + Uri.encode(tapAppId) + "&tab_name=review");
    }

    public static void showed(Activity activity) {
        // apply stores in the background, and the flag is visible to this process at once.
        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWED, true).apply();
    }

    /**
     * Opens a taptap:// page in the TapTap app; logs when the app cannot take it.
     */
    public static boolean openTapTap(Activity activity, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to the TapTap app, so no other handler of the scheme
        // receives it.
        intent.setPackage(TAP_PACKAGE);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            PlatformLog.e("open TapTap failed: " + e.getMessage());
            return false;
        }
    }

    static boolean installed(Activity activity) {
        try {
            // Asking for the package info is the presence check; a missing package throws
            // NameNotFoundException.
            activity.getPackageManager().getPackageInfo(TAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
