/*
 * Returns the manifest meta-data track id for a track type. The key is "track_id_" plus the enum
 * constant's name, so a type named x reads track_id_x.
 */
package com.sdk.mainland.extensions;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.TrackType;

/**
 * Reads the track id a media channel left in the app: the application meta-data
 * "track_id_" + the track type's name.
 */
public class MediaTracker {

    /**
     * Private constructor, so only the static method is used.
     */
    private MediaTracker() {
    }

    /**
     * @return the meta-data value, "" for TrackType.none or when the app holds none
     */
    public static String trackId(Activity activity, TrackType trackType) {
        // A null type is treated like none.
        if (trackType == null || TrackType.none == trackType) {
            return "";
        }
        try {
            // GET_META_DATA is needed for info.metaData to be filled.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A number in the manifest is kept as an Integer, so read it as an Object.
            Object value = metaData == null ? null : metaData.get("track_id_" + trackType.name());
            // String.valueOf turns a numeric value into its decimal text, so the Integer 123
            // becomes "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            PlatformLog.e("track id not found: " + e.getMessage());
            return "";
        }
    }
}
