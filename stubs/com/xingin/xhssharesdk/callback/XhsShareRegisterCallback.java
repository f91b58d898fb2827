package com.xingin.xhssharesdk.callback;

/**
 * Stand-in for the Xiaohongshu share SDK's registration callback (not served by Maven Central),
 * written from its caller XhsShare, which overrides these two methods.
 */
public interface XhsShareRegisterCallback {

    void onSuccess();

    void onError(int code, String message, Exception original);

}
