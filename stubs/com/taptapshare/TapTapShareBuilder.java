package com.taptapshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for the TapTap share SDK's builder (not served by Maven Central), written from its
 * caller TapShare: build().share(Activity) hands the post to the TapTap app with an ACTION_SEND
 * intent (title, text, app id, images as streams) and answers 0, or -1 when TapTap is not
 * installed.
 */
public class TapTapShareBuilder {

    private String title;

    private String contents;

    private String appId;

    private final ArrayList<Uri> footerImageUrls = new ArrayList<>();

    public TapTapShareBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        this.contents = contents;
        return this;
    }

    public TapTapShareBuilder addAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> urls) {
        for (Uri uri : urls) {
            if (uri != null) {
                footerImageUrls.add(uri);
            }
        }
        return this;
    }

    public Share build() {
        return new Share(this);
    }

    /**
     * A built post, ready to hand to TapTap.
     */
    public static class Share {

        private final Intent intent;

        Share(TapTapShareBuilder b) {
            ArrayList<Uri> images = new ArrayList<>(b.footerImageUrls);
            intent = new Intent(images.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            intent.setPackage(TapTapShareUtil.TAPTAP_PACKAGE);
            intent.setType(images.isEmpty() ? "text/plain" : "image/*");
            intent.putExtra(Intent.EXTRA_TITLE, b.title);
            intent.putExtra(Intent.EXTRA_SUBJECT, b.title);
            intent.putExtra(Intent.EXTRA_TEXT, b.contents);
            intent.putExtra("app_id", b.appId);
            if (images.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
            } else if (images.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        /**
         * @return 0 when handed to TapTap, -1 when TapTap is not installed
         */
        public int share(Activity activity) {
            if (!TapTapShareUtil.checkTapTapInstall(activity)) {
                return -1;
            }
            try {
                activity.startActivity(intent);
                return 0;
            } catch (ActivityNotFoundException e) {
                return -1;
            }
        }

    }

}
