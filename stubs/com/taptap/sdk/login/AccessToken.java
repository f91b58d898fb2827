package com.taptap.sdk.login;

/**
 * Stand-in for the TapTap sign-in token (not served by Maven Central), written from its caller
 * TapLogin, which reads the kid and the mac key.
 */
public class AccessToken {

    private final String kid;

    private final String macKey;

    AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.macKey = macKey;
    }

    public String getKid() {
        return kid;
    }

    public String getMacKey() {
        return macKey;
    }

}
