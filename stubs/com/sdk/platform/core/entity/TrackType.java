// Stand-in for the platform host's TrackType: the media channel the app was installed through.
package com.sdk.platform.core.entity;

public enum TrackType {
    none, tap, bili, hykb
}
