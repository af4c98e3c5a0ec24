package com.kakao.sdk.auth.model;

/** A stand-in for the Kakao SDK's token of a signed-in account (sign-in is not rebuilt). */
public class OAuthToken {
    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
