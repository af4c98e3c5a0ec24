/*
 * Builds, on invoke, the fixed log line for hiding the cash button.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonHideLog : () -> String {
    override fun invoke() = "CashButtonLayout -> setCashButtonHide()"
}
