package com.taptap.sdk.kit.internal.exception;

/**
 * Stand-in for the TapTap SDK's failure value (not served by Maven Central), written from its
 * caller TapLogin, which reads getMessage().
 */
public class TapTapException extends Exception {

    public TapTapException(String message) {
        super(message);
    }

}
