package com.kakao.sdk.common.model;

/** A stand-in for the Kakao SDK's authorization error causes (sign-in is not rebuilt). */
public enum AuthErrorCause {
    AccessDenied,
    InvalidGrant,
    Unknown
}
