/*
 * Offers sharing to TapTap. initShare registers this object in the share map under "tap_tap" only
 * when four conditions hold: the track type is neither bili nor hykb, tap_share_enable is "true",
 * tap_app_id is non-empty, and TapTap is installed and supports sharing. share then builds a
 * TapTap share from the title, text, app id and one image Uri made from sharePath, and turns two
 * known result codes into toasts.
 */
package com.sdk.official.login.tap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.official.base.core.Share;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ShareKit;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.entity.TrackType;
import com.taptapshare.TapTapShareBuilder;
import com.taptapshare.TapTapShareUtil;

import java.util.ArrayList;
import java.util.Map;

public class TapShare implements Share {

    private String tapAppId;

    @Override
    public void initShare(Activity activity, PlatformInfo info, Map<String, Share> shareMap) {
        final TrackType trackType = info.getTrackType();

        if (TrackType.bili == trackType || TrackType.hykb == trackType) {
            return;
        }

        Map<String, String> remoteParams = info.getRemoteParams();

        boolean tapShareEnable = Boolean.parseBoolean(remoteParams.get("tap_share_enable"));
        if (!tapShareEnable) {
            PlatformLog.e("tap share not enable");
            return;
        }

        // tapAppId is stored before the install checks, so it can be set even when this object is
        // not registered.
        tapAppId = remoteParams.get("tap_app_id");
        if (TextUtils.isEmpty(tapAppId)) {
            PlatformLog.e("tap_app_id not found");
            return;
        }

        boolean tapIsInstall = TapTapShareUtil.checkTapTapInstall(activity);
        boolean tapIsSupport = TapTapShareUtil.checkTapTapSupportShare(activity);

        if (tapIsInstall && tapIsSupport) {
            shareMap.put("tap_tap", this);
        }
    }

    @Override
    public void share(Activity activity, String method, String title, String shareText, String sharePath, String image) {
        // Without an app id from initShare, nothing is shared and no message is shown.
        if (TextUtils.isEmpty(tapAppId)) {
            return;
        }

        // title          string        标题
        // contents       string        子标题
        // appId          string        APP应用Id
        // footerImageUrls  list        图片集合
        ArrayList<Uri> footerImageUrls = new ArrayList<>();
        // ShareKit turns sharePath into a Uri with the given authority string, and it is the only
        // entry in the footer image list.
        Uri shareUri = ShareKit.authorityUri(activity, "com.taptap", sharePath);
        footerImageUrls.add(shareUri);

        TapTapShareBuilder builder = new TapTapShareBuilder()
                .addTitle(title)
                .addContents(shareText)
                .addAppId(tapAppId)
                .addFooterImageUrls(footerImageUrls);

        // Any result other than -2 or -1 produces no toast.
        int result = builder.build().share(activity);
        // -2: TapTap version too old, -1: TapTap not installed
        if (result == -2) {
            Toast.makeText(activity, "当前TapTap版本过低，请先更新版本", Toast.LENGTH_SHORT).show();
        } else if (result == -1) {
            Toast.makeText(activity, "当前设备未安装TapTap，请先安装TapTap", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

}
