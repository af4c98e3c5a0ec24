package com.kakao.sdk.user.model;

/** A stand-in for the Kakao SDK's account details of a user (sign-in is not rebuilt). */
public class Account {
    private final String email;

    public Account(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
