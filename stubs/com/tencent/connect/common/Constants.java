package com.tencent.connect.common;

/**
 * Stand-in for the QQ connect SDK's constants (not served by Maven Central), written from its
 * caller QqLogin: only the request code the QQ sign-in answers under.
 */
public final class Constants {

    /**
     * Request code of the QQ sign-in result handed to onActivityResult.
     */
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }

}
