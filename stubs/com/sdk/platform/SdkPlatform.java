// Stand-in for the platform host's SdkPlatform (com.sdk.platform): the host's API and settings
// as the channel plug-in calls them. The host registers its activity and PlatformInfo through
// BaseTemplate's start entry (or setup here).
package com.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;

public final class SdkPlatform {

    private static volatile Activity activity;
    private static volatile PlatformInfo platformInfo;

    private static final Api API = new Api();
    private static final Param PARAM = new Param();

    private SdkPlatform() {
    }

    /**
     * Registers the host's current activity and settings.
     */
    public static void setup(Activity currentActivity, PlatformInfo info) {
        activity = currentActivity;
        platformInfo = info;
    }

    public static Api api() {
        return API;
    }

    public static Param param() {
        return PARAM;
    }

    /**
     * The application of the registered activity, else the process's application.
     */
    public static Context context() {
        Activity current = activity;
        if (current != null) {
            return current.getApplicationContext();
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Api {

        /**
         * Opens the server's terms page of the type: PRIVACY_POLICY, TERMS_OF_USE or MAIN_PANEL.
         */
        public void showTerms(String type) {
            String page = type.toLowerCase().replace('_', '-');
            PlatformInfo info = platformInfo;
            String id = info == null ? "0" : Integer.toString(info.getAppId(), 32);
            String key = info == null ? "" : info.getChannelId();
            webview(PARAM.sdkHost() + "/client/terms/" + page + "/" + id + "/" + key, type);
        }

        /**
         * Shows the url in a browser started from the current activity.
         */
        public void webview(String url, String title) {
            Activity current = activity;
            if (current == null) {
                PlatformLog.e("webview without activity: " + url);
                return;
            }
            try {
                current.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                PlatformLog.e("no browser for " + title + ": " + url);
            }
        }
    }

    public static final class Param {

        /**
         * The server's base URL: the local setting sdk_host, without a trailing slash.
         */
        public String sdkHost() {
            PlatformInfo info = platformInfo;
            String host = info == null ? "" : info.getLocalParams().getProperty("sdk_host", "");
            return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        }
    }
}
