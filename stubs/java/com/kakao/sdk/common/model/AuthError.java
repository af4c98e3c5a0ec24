package com.kakao.sdk.common.model;

/** A stand-in for the Kakao SDK's authorization error (sign-in is not rebuilt). */
public class AuthError extends RuntimeException {
    private final AuthErrorCause reason;

    public AuthError(AuthErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public AuthErrorCause getReason() {
        return reason;
    }
}
