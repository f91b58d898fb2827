/*
 * Decides per update whether TapTap takes it. The TapTap switch is read through TapInstance, the
 * app id from the remote params, and the deep link is built from that id; pulling returns true
 * only when all three steps succeed.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.net.Uri;

import com.sdk.mainland.extensions.TapTapReview;
import com.sdk.mainland.manager.UpdateManager;
import com.sdk.official.login.tap.TapInstance;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Update;

/**
 * Hands an update to TapTap when TapTap updating is switched on: the game's TapTap page opens and
 * the platform does not update on its own.
 */
public class UpdateManagerImpl implements UpdateManager {

    @Override
    public boolean pulling(Activity activity, PlatformInfo info, Update update) {
        // initTap is called on every pulling, so the switch is read even if nothing else set
        // TapTap up before.
        if (!TapInstance.getInstance().initTap(activity, info).updateEnable()) {
            return false;
        }
        // Uri.encode escapes the id so characters such as & or spaces cannot break the query
        // string.
        String tapAppId = info.getRemoteParams().get("tap_app_id");
        // Without the app id, or when TapTap cannot open it, the platform updates instead.
        return tapAppId != null
                && TapTapReview.openTapTap(activity, "taptap://taptap.com/app?app_id=" + Uri.encode(tapAppId));
    }
}
