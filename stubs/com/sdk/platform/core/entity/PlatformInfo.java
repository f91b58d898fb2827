// Stand-in for the platform host's PlatformInfo: the app's platform settings the host hands to a
// channel plug-in (local params from its settings file, remote params from its server).
package com.sdk.platform.core.entity;

import android.text.TextUtils;

import java.util.Map;
import java.util.Properties;

public class PlatformInfo {

    private final int appId;
    private final String channelId;
    private final String versionName;
    private final Properties localParams;
    private final Map<String, String> remoteParams;

    public PlatformInfo(int appId, String channelId, String versionName, Properties localParams,
                        Map<String, String> remoteParams) {
        this.appId = appId;
        this.channelId = channelId;
        this.versionName = versionName;
        this.localParams = localParams;
        this.remoteParams = remoteParams;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVersionName() {
        return versionName;
    }

    public Properties getLocalParams() {
        return localParams;
    }

    public Map<String, String> getRemoteParams() {
        return remoteParams;
    }

    /**
     * The local setting track_type; none when empty.
     */
    public TrackType getTrackType() {
        String s = localParams.getProperty("track_type");
        return TextUtils.isEmpty(s) ? TrackType.none : TrackType.valueOf(s);
    }
}
