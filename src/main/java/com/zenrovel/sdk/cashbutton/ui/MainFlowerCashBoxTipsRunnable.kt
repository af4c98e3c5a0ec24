/*
 * Only shows dashboard bubble tips on the layout; no button is updated.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class MainFlowerCashBoxTipsRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.showDashBoardBubbleTips()
    }
}
