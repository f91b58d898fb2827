// Stand-in for the platform host's file-sharing helper: a content Uri of a local file that
// another app is allowed to read, served by the small provider below (declared in the manifest).
package com.sdk.platform.common;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public final class ShareKit {

    private ShareKit() {
    }

    /**
     * A content Uri of the file at path, readable by targetPackage.
     */
    public static Uri authorityUri(Activity activity, String targetPackage, String path) {
        Uri uri = new Uri.Builder().scheme("content")
                .authority(activity.getPackageName() + ".platform.share")
                .path(new File(path).getAbsolutePath()).build();
        activity.grantUriPermission(targetPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    /**
     * Serves the files of the Uris handed out above, read-only.
     */
    public static class Provider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            String name = uri.getLastPathSegment();
            return name != null && name.endsWith(".png") ? "image/png" : "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
