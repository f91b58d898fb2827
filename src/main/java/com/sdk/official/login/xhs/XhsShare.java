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

/**
 * Adds itself to the shared methods map under "xhs" only after SDK registration succeeds.
 */
public class XhsShare implements Share {
    private boolean ok = false;

    @Override
    public void initShare(Activity me, PlatformInfo platform, final Map<String, Share> methods) {
        Map<String, String> remote = platform.getRemoteParams();
        // parseBoolean yields false for null or anything but "true" (case ignored), so a missing
        // flag disables sharing.
        if (!Boolean.parseBoolean(remote.get("xhs_share_enable"))) {
            PlatformLog.e("xhs share not enable");
            return;
        }
        final String key = remote.get("xhs_app_key");
        if (key == null) {
            PlatformLog.e("xhs_app_key not found");
            return;
        }
        // An uninstalled app or a nonzero checkResultCode returns without a log, unlike the checks
        // above.
        if (!XhsShareSdkTools.isXhsInstalled(me)) return;
        if (XhsShareSdkTools.isSupportShareNote(me).checkResultCode != 0) return;
        // Built from the package name, e.g. "com.example.game" gives
        // "com.example.game.provider.PlatformProvider".
        String file = me.getPackageName() + ".provider.PlatformProvider";
        XhsShareGlobalConfig config = new XhsShareGlobalConfig().setEnableLog(true)
                .setClearCacheWhenShareComplete(true).setFileProviderAuthority(file);
        XhsShareSdk.registerApp(me, key, config, new XhsShareRegisterCallback() {
            @Override
            public void onSuccess() {
                // Registration reports back through this callback. Until it succeeds, ok stays
                // false and share() does nothing.
                ok = true;
                methods.put("xhs", XhsShare.this);
            }

            @Override
            public void onError(int code, String message, Exception original) {
                PlatformLog.e(code + ":" + message);
            }
        });
    }

    @Override
    public void share(Activity me, String type, String title, String content, String url, String icon) {
        if (!ok) return;
        List<XhsImageResourceBean> images = new ArrayList<>();
        // The url argument becomes the note's only image.
        images.add(XhsImageResourceBean.fromUrl(url));
        XhsShareSdk.shareNote(me, new XhsNote().setTitle(title).setContent(content)
                .setImageInfo(new XhsImageInfo(images)));
    }

    @Override
    public void onActivityResult(Activity me, int request, int result, Intent data) {

    }
}
