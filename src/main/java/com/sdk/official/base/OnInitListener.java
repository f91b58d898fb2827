package com.sdk.official.base;

/**
 * on SDK init listener，需要集成方自定义实现
 */
public interface OnInitListener {

    /**
     * SDK 初始化回调
     *
     * @param success 是否成功
     * @param msg     错误信息
     */
    void onInit(boolean success, String msg);

    void onShowPrivacy();

    void onShowTerms();

    void onLoginCancel();

    /**
     * @param openId    用户ID
     * @param openToken 用户 Token
     */
    void onLoginSuccess(long openId, String openToken);

    /**
     * 注销账户回调
     */
    void onLogout();

    void onBindSuccess(String msg);

    void onPayFailed(String errorMsg);

    /**
     * @param payToken pay_token
     */
    void onPaySuccess(String payToken);

    /**
     * Cancellation has its own callback apart from onPayFailed, so a cancel carries no error
     * message.
     */
    void onPayCancel();
}
