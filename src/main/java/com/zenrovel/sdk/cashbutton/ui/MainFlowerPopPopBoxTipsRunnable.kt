/*
 * Only shows dashboard bubble tips on the layout; no PopPop button is updated.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class MainFlowerPopPopBoxTipsRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.showDashBoardBubbleTips()
    }
}
