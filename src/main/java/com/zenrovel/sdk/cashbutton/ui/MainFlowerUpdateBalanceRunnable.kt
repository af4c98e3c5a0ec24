/*
 * Runnable that asks the layout to update its balance when run.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class MainFlowerUpdateBalanceRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.updateBalance()
    }
}
