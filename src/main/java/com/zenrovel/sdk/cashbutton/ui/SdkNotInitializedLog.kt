/*
 * Supplies the fixed log text for CashButtonConfig not being initialized.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object SdkNotInitializedLog : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> !CashButtonConfig.isInitialized"
    }
}
