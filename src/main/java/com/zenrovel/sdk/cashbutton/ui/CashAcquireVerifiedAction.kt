/*
 * The last link of the cash-acquire chain: it walks back through the fly action and runnable and
 * gives the stored amount to the caller's callback.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class CashAcquireVerifiedAction(private val flyAction: CashAcquireFlyAction) : () -> Unit {

    override fun invoke() {
        flyAction.runnable.owner.callback.invoke(flyAction.runnable.value)
    }
}
