package com.shlogin.sdk.listener;

/**
 * Stand-in for the one-key phone login SDK's init callback (not served by Maven Central), written
 * from its caller OneKeyLogin, which overrides this method.
 */
public interface InitListener {

    void getInitStatus(int code, String result);

}
