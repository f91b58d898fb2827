package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's sign-in callback (not served by Maven Central), written from its
 * caller QqLogin, which overrides these four methods.
 */
public interface IUiListener {

    /**
     * @param response the sign-in answer: a JSONObject with openid and access_token
     */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);

}
