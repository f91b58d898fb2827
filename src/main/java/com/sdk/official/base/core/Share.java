/*
 * Common interface of the share methods; ShareManagerImpl hands its map to initShare, then routes
 * share by the map key and forwards every activity result to all registered instances.
 */
package com.sdk.official.base.core;

import android.app.Activity;
import android.content.Intent;

import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;

/**
 * 不同的分享方式均有此接口；可用时在 initShare 中把自己放进 shareMap
 */
public interface Share {

    void initShare(Activity activity, PlatformInfo info, Map<String, Share> shareMap);

    void share(Activity activity, String method, String title, String content, String url, String image);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
