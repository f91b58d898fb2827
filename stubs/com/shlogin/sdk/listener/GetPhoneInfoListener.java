package com.shlogin.sdk.listener;

/**
 * Stand-in for the one-key phone login SDK's getPhoneInfo callback (not served by Maven Central), written
 * from its caller OneKeyLogin, which overrides this method.
 */
public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);

}
