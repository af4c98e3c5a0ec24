/*
 * Looks up the overlay cash button layout by id on each run and asks it to show its server bubble
 * tips.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.OverlayCashButtonLayout

internal class MainFlowerServerBubbleTipsRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button)
            .showServerBubbleTips()
    }
}
