package com.taptap.sdk.core;

import org.json.JSONObject;

/**
 * Stand-in for the TapTap SDK's init settings (not served by Maven Central), written from its
 * caller TapInstance, which uses the 11-argument constructor.
 */
public class TapTapSdkOptions {

    final String clientId;

    final String clientToken;

    final int region;

    final String channel;

    final String gameVersion;

    final boolean autoIapEventEnabled;

    final boolean overrideBuiltInParameters;

    final JSONObject properties;

    final String oaidCert;

    final boolean enableLog;

    final TapTapLanguage language;

    public TapTapSdkOptions(String clientId, String clientToken, int region, String channel, String gameVersion,
                            boolean autoIapEventEnabled, boolean overrideBuiltInParameters, JSONObject properties,
                            String oaidCert, boolean enableLog, TapTapLanguage language) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
        this.channel = channel;
        this.gameVersion = gameVersion;
        this.autoIapEventEnabled = autoIapEventEnabled;
        this.overrideBuiltInParameters = overrideBuiltInParameters;
        this.properties = properties;
        this.oaidCert = oaidCert;
        this.enableLog = enableLog;
        this.language = language;
    }

}
