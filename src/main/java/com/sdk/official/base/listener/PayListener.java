/*
 * Pay result callback: success, failure with a message, or cancel.
 */
package com.sdk.official.base.listener;

/**
 * 支付结果回调
 */
public interface PayListener {
    void onPaySuccess();

    void onPayFailed(String msg);

    void onPayCancel();
}
