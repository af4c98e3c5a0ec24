package com.zenrovel.sdk.cashbutton.ui

/**
 * Runnable wrapper; running it only shows the dashboard bubble tips.
 */
internal class CashButtonLayoutMainFlowerOnReceive16(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.showDashBoardBubbleTips()
    }
}
