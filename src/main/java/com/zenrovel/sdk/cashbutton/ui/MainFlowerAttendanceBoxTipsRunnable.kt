/*
 * Only shows dashboard bubble tips on the layout; no button is updated first.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class MainFlowerAttendanceBoxTipsRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.showDashBoardBubbleTips()
    }
}
