/*
 * Updates the cash box button's availability first, then shows dashboard bubble tips, in that
 * fixed order on each run.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.CashBoxButtonView

internal class MainFlowerCashBoxAvailableRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.findViewById<CashBoxButtonView>(R.id.avt_cp_base_cashBoxButton)
            .updateCashBoxAvailable()
        flower.layout.showDashBoardBubbleTips()
    }
}
