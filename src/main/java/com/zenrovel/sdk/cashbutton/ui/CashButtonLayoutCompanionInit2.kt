package com.zenrovel.sdk.cashbutton.ui

/**
 * Fixed log text marking that CashButtonConfig.isInitialized was false.
 */
internal object CashButtonLayoutCompanionInit2 : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> !CashButtonConfig.isInitialized"
    }
}
