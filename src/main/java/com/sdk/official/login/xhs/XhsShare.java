/*
 * Shares notes through the Xiaohongshu share SDK. initShare checks, in order, a remote enable
 * flag, an app key, that the app is installed and that it supports note sharing, then registers
 * asynchronously. Only the success callback marks the instance registered and adds it to the
 * caller's map under "xhs". share posts a note with a title, content and one image, and does
 * nothing until registration has succeeded.
 */
package com.sdk.official.login.xhs;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.core.Share;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XhsShare implements Share {
    private boolean registered = false;

    @Override
    public void initShare(Activity activity, PlatformInfo info, final Map<String, Share> shareMap) {
        Map<String, String> remoteParams = info.getRemoteParams();
        // parseBoolean returns false for a missing or non-"true" value, so sharing stays off
        // unless the param equals "true", ignoring case.
        if (!Boolean.parseBoolean(remoteParams.get("xhs_share_enable"))) {
            PlatformLog.e("xhs share not enable");
            return;
        }
        final String appKey = remoteParams.get("xhs_app_key");
        if (appKey == null) {
            PlatformLog.e("xhs_app_key not found");
            return;
        }
        // These two checks return without logging, and 0 is the only checkResultCode accepted.
        if (!XhsShareSdkTools.isXhsInstalled(activity)) return;
        if (XhsShareSdkTools.isSupportShareNote(activity).checkResultCode != 0) return;
        // The authority must match a FileProvider declared under the app's package, e.g. package
        // com.foo.game gives com.foo.game.provider.PlatformProvider.
        String authority = activity.getPackageName() + ".provider.PlatformProvider";
        XhsShareGlobalConfig config = new XhsShareGlobalConfig().setEnableLog(true)
                .setClearCacheWhenShareComplete(true).setFileProviderAuthority(authority);
        XhsShareSdk.registerApp(activity, appKey, config, new XhsShareRegisterCallback() {
            @Override
            public void onSuccess() {
                // Registration reports back through this callback. Until it succeeds, registered
                // stays false and share() does nothing.
                registered = true;
                // Because the caller's map is filled here, the share appears in it only after
                // registration completes, not when initShare returns.
                shareMap.put("xhs", XhsShare.this);
            }

            @Override
            public void onError(int code, String message, Exception original) {
                // After an error the instance is never added to the map, and registered stays
                // false.
                PlatformLog.e(code + ":" + message);
            }
        });
    }

    @Override
    public void share(Activity activity, String method, String title, String content, String url, String image) {
        if (!registered) return;
        List<XhsImageResourceBean> images = new ArrayList<>();
        // The note carries a single image built from the url argument.
        images.add(XhsImageResourceBean.fromUrl(url));
        XhsShareSdk.shareNote(activity, new XhsNote().setTitle(title).setContent(content)
                .setImageInfo(new XhsImageInfo(images)));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
