package com.shlogin.sdk.listener;

/**
 * Stand-in for the one-key phone login SDK's login callback (not served by Maven Central), written
 * from its caller OneKeyLogin, which overrides this method.
 */
public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);

}
