/*
 * Looks up the bottom tab menu by id when run and has it bind its tab marks.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.BottomTabMenuView

internal class MainFlowerTabMarkRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.findViewById<BottomTabMenuView>(R.id.avt_cp_base_bottomTabMenuView)
            .bindTabOnMark()
    }
}
