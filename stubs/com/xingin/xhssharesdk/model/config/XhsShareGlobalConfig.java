package com.xingin.xhssharesdk.model.config;

/**
 * Stand-in for the Xiaohongshu share SDK's settings (not served by Maven Central), written from
 * its caller XhsShare, which chains the three setters.
 */
public class XhsShareGlobalConfig {

    private boolean enableLog;

    private boolean clearCacheWhenShareComplete;

    private String fileProviderAuthority;

    public XhsShareGlobalConfig setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean clear) {
        this.clearCacheWhenShareComplete = clear;
        return this;
    }

    public XhsShareGlobalConfig setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

}
