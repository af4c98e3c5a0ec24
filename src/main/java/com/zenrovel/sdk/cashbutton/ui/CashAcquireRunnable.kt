/*
 * Starts the coin-fly animation and keeps the amount for the later callback.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class CashAcquireRunnable(val owner: CashAcquireIntCallback, val value: Int) : Runnable {

    override fun run() {
        owner.layout.coinFlyAnimator.requestFlyCoin(CashAcquireFlyAction(this))
    }
}
