package com.taptap.sdk.core;

/**
 * Stand-in for the TapTap SDK's language choice (not served by Maven Central), written from its
 * caller TapInstance: only AUTO, the device language.
 */
public enum TapTapLanguage {
    AUTO
}
