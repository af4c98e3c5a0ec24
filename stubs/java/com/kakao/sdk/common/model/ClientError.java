package com.kakao.sdk.common.model;

/** A stand-in for the Kakao SDK's client-side error (sign-in is not rebuilt). */
public class ClientError extends RuntimeException {
    private final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public ClientErrorCause getReason() {
        return reason;
    }
}
