/*
 * Hides the MainFlower's cash button UI: the overlay button, any bubble tips and the bottom sheet,
 * which it sets to STATE_HIDDEN.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.OverlayCashButtonLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class MainFlowerHideRunnable(private val flower: CashButtonLayout.MainFlower) : Runnable {
    override fun run() {
        flower.layout.findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button)
            .hide()
        flower.layout.closeBubbleTips()
        flower.layout.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
