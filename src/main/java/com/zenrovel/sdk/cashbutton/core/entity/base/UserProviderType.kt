package com.zenrovel.sdk.cashbutton.core.entity.base

/** how the user's account is held, as the server's account tells it: a guest account, or a member's (joined, with its recovery code) */
enum class UserProviderType(val value: String) {
    GUEST("guest"),
    RECOVERY("recovery")
}
