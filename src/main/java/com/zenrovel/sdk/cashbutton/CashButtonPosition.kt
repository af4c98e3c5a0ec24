package com.zenrovel.sdk.cashbutton

/** the screen side the floating cash button starts on */
enum class CashButtonPosition {
    START,
    END
}
