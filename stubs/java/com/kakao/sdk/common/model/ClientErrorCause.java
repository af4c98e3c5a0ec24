package com.kakao.sdk.common.model;

/** A stand-in for the Kakao SDK's client-side error causes (sign-in is not rebuilt). */
public enum ClientErrorCause {
    Cancelled,
    NotSupported,
    Unknown
}
