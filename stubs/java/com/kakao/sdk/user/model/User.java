package com.kakao.sdk.user.model;

/** A stand-in for the Kakao SDK's signed-in user (sign-in is not rebuilt). */
public class User {
    private final Account kakaoAccount;

    public User(Account kakaoAccount) {
        this.kakaoAccount = kakaoAccount;
    }

    public Account getKakaoAccount() {
        return kakaoAccount;
    }
}
