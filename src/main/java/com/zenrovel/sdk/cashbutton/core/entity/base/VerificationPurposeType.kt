package com.zenrovel.sdk.cashbutton.core.entity.base

/** what a phone verification code is asked for */
enum class VerificationPurposeType(val value: String) {
    DEFALUT("default"),
    RECOVERY("recovery"),
}
