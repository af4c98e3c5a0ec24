/*
 * Shuts down the main flow in order: hides the popup ads view, closes bubble tips, hides the
 * bottom sheet, stops FlowEventDispatcher, then stops CashNotifyService.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.content.Intent
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class MainFlowerTearDownRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView)
            .hide()
        flower.layout.closeBubbleTips()
        flower.layout.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        FlowEventDispatcher.stop()
        // An explicit Intent names the service; stopService just returns false if it is not
        // running.
        flower.layout.activity.stopService(
            Intent(
                flower.layout.activity,
                CashNotifyService::class.java
            )
        )
    }
}
