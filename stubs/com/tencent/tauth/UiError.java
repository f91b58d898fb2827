package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error value (not served by Maven Central), written from its caller
 * QqLogin, which reads the three public fields.
 */
public class UiError {

    public int errorCode;

    public String errorMessage;

    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

}
