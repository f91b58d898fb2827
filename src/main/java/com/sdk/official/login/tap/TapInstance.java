/*
 * Holds process-wide TapTap SDK state. One shared instance decides, from the track type and the
 * remote parameters, whether TapTap login and update are enabled, and initialises the TapTap SDK
 * at most once. TapLogin calls initTap and then loginEnable; updateEnable reports the update flag
 * the same way.
 */
package com.sdk.official.login.tap;

import android.app.Activity;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.entity.TrackType;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;

import java.util.Map;

public class TapInstance {

    private static final TapInstance instance = new TapInstance();

    /**
     * Set only after TapTapSdk.init runs. Any early return leaves it false, so a later initTap
     * call re-reads the parameters and tries again.
     */
    private boolean ready = false;

    private boolean tapEnable = false;

    private boolean tapLoginEnable = false;

    private boolean tapUpdateEnable = false;

    private TapInstance() {
    }

    public static TapInstance getInstance() {
        return instance;
    }

    public TapInstance initTap(Activity activity, PlatformInfo info) {
        Map<String, String> remoteParams = info.getRemoteParams();

        // Once ready, the flags are fixed and any new parameters are ignored.
        if (ready) {
            return this;
        }

        final TrackType trackType = info.getTrackType();

        // The bili and hykb track types turn login off, and update needs the tap track type. For
        // example, track type tap with tap_tap_enable and tap_update_enable set to "true" but
        // tap_login_enable set to "false" gives login off and update on, and the SDK is still
        // initialised.
        tapEnable = TrackType.bili != trackType && TrackType.hykb != trackType &&
                Boolean.parseBoolean(remoteParams.get("tap_tap_enable"));
        tapLoginEnable = TrackType.bili != trackType && TrackType.hykb != trackType &&
                Boolean.parseBoolean(remoteParams.get("tap_login_enable"));
        tapUpdateEnable = TrackType.tap == trackType &&
                Boolean.parseBoolean(remoteParams.get("tap_update_enable"));

        if (!tapEnable) {
            PlatformLog.e("tap login not enable");
            return this;
        }

        if (!tapLoginEnable && !tapUpdateEnable) {
            PlatformLog.e("tap login and update not enable");
            return this;
        }

        String tapClientId = remoteParams.get("tap_client_id");
        // Only a missing key stops here; an empty string passes through into the options.
        if (tapClientId == null) {
            PlatformLog.e("tap_client_id not found");
            return this;
        }

        String tapClientToken = remoteParams.get("tap_client_token");
        if (tapClientToken == null) {
            PlatformLog.e("tap_client_token not found");
            return this;
        }

        TapTapSdkOptions tapOptions = new TapTapSdkOptions(
                tapClientId,
                tapClientToken,
                0,
                "",
                info.getVersionName(),
                false,
                false,
                null,
                "",
                true,
                TapTapLanguage.AUTO);

        TapTapSdk.init(activity, tapOptions);

        ready = true;

        return this;
    }

    /**
     * Both getters require ready, so a configuration that never reached TapTapSdk.init reports
     * false.
     */
    public boolean loginEnable() {
        return ready && tapEnable && tapLoginEnable;
    }

    public boolean updateEnable() {
        return ready && tapEnable && tapUpdateEnable;
    }

}
