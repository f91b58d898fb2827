package com.shlogin.sdk.listener;

/**
 * Stand-in for the one-key phone login SDK's openLoginAuth callback (not served by Maven Central), written
 * from its caller OneKeyLogin, which overrides this method.
 */
public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);

}
