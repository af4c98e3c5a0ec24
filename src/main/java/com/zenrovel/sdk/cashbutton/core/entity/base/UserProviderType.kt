package com.zenrovel.sdk.cashbutton.core.entity.base

/** how the user's account is held: a guest account, a joined one, or one recovered by code */
enum class UserProviderType(val value: String) {
    GUEST("guest"),
    DEFAULT("default"),
    RECOVERY("recovery")
}
