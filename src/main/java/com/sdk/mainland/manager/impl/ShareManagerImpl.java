/*
 * Collects share methods into one map and routes to them. init tries each known method, and each
 * adds itself to the map only if it can work; available and availableMethods read the map, share
 * looks a method up by key, and activity results go to every entry.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sdk.mainland.manager.ShareManager;
import com.sdk.official.base.core.Share;
import com.sdk.official.login.tap.TapShare;
import com.sdk.official.login.xhs.XhsShare;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the share methods that registered themselves at init, keyed by method ("tap_tap", "xhs").
 */
public class ShareManagerImpl implements ShareManager {

    // A share may register later from its SDK's callback, so the map is thread safe.
    private final Map<String, Share> shareMap = new ConcurrentHashMap<>();

    @Override
    public void init(Activity activity, PlatformInfo info) {
        // Only these two keys are tried; a method not registered here can never appear in the map.
        initShare(activity, info, "tap_tap");
        initShare(activity, info, "xhs");
    }

    // A share whose SDK classes fail to load is skipped instead of breaking init.
    private void initShare(Activity activity, PlatformInfo info, String method) {
        try {
            // Constructing the class inside the try is what lets a missing SDK surface as a caught
            // error rather than an init failure.
            Share share = "tap_tap".equals(method) ? new TapShare() : new XhsShare();
            share.initShare(activity, info, shareMap);
        } catch (Throwable e) {
            PlatformLog.e(method + " share init error: " + e);
        }
    }

    @Override
    public boolean available() {
        // True as soon as at least one method has registered, including late registrations.
        return !shareMap.isEmpty();
    }

    @Override
    public List<String> availableMethods() {
        // A copy, so callers cannot change the map; ConcurrentHashMap gives no fixed key order.
        return new ArrayList<>(shareMap.keySet());
    }

    @Override
    public void share(Activity activity, String method, String title, String content, String url, String image) {
        // ConcurrentHashMap.get throws NullPointerException on a null key, so null is turned into
        // the same not-supported path.
        Share share = method == null ? null : shareMap.get(method);
        if (share == null) {
            Toast.makeText(activity, "Not Support:" + method, Toast.LENGTH_SHORT).show();
            return;
        }
        share.share(activity, method, title, content, url, image);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every registered share sees every result, so each must ignore request codes that are not
        // its own.
        for (Share share : shareMap.values()) {
            share.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
