package com.xingin.xhssharesdk.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.ArrayList;

/**
 * Stand-in for the Xiaohongshu share SDK's entry class (not served by Maven Central), written
 * from its caller XhsShare. registerApp answers at once (success for a non-empty app key);
 * shareNote hands the note to the Xiaohongshu app (com.xingin.xhs) with an ACTION_SEND intent
 * (title, text, image addresses as streams) and does nothing when the app is missing or no app
 * was registered.
 */
public final class XhsShareSdk {

    private static final String TAG = "XhsShareSdk";

    private static String appKey;

    private static XhsShareGlobalConfig config;

    private XhsShareSdk() {
    }

    public static void registerApp(Context context, String key, XhsShareGlobalConfig globalConfig,
                                   XhsShareRegisterCallback callback) {
        if (TextUtils.isEmpty(key)) {
            appKey = null;
            callback.onError(-1, "app key is empty", null);
            return;
        }
        appKey = key;
        config = globalConfig != null ? globalConfig : new XhsShareGlobalConfig();
        callback.onSuccess();
    }

    public static void shareNote(Context context, XhsNote note) {
        if (appKey == null) {
            Log.e(TAG, "share before registerApp");
            return;
        }
        if (!XhsShareSdkTools.isXhsInstalled(context)) {
            Log.e(TAG, "xhs not installed");
            return;
        }
        ArrayList<Uri> images = new ArrayList<>();
        for (String url : note.getImageUrls()) {
            images.add(Uri.parse(url));
        }
        Intent intent = new Intent(images.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setPackage(XhsShareSdkTools.XHS_PACKAGE);
        intent.setType(images.isEmpty() ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_TITLE, note.getTitle());
        intent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, note.getContent());
        intent.putExtra("app_key", appKey);
        if (images.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
        } else if (images.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (config.isEnableLog()) {
                Log.d(TAG, "note handed to xhs: " + note.getTitle());
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "xhs cannot take the note", e);
        }
    }

}
