/*
 * Updates the PopPop box button's availability first, then shows dashboard bubble tips, in that
 * fixed order on each run.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.PopPopBoxButtonView

internal class MainFlowerPopPopBoxAvailableRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.findViewById<PopPopBoxButtonView>(R.id.avt_cp_base_poppopBoxButton)
            .updatePopPopBoxAvailable()
        flower.layout.showDashBoardBubbleTips()
    }
}
