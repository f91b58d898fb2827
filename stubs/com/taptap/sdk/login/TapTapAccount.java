package com.taptap.sdk.login;

/**
 * Stand-in for the TapTap signed-in account (not served by Maven Central), written from its
 * caller TapLogin, which reads its token.
 */
public class TapTapAccount {

    private final AccessToken accessToken;

    TapTapAccount(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

}
