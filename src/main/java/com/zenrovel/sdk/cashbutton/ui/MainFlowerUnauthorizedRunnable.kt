/*
 * Shuts down the session when the account is unauthorized. It shows a long toast and hides the
 * popup ad, bubble tips, overlay button and bottom sheet. It then stops the flow event dispatcher,
 * clears the stored accounts and stops CashNotifyService.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.content.Intent
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.OverlayCashButtonLayout
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class MainFlowerUnauthorizedRunnable(private val flower: CashButtonLayout.MainFlower) : Runnable {
    override fun run() {
        flower.layout.activity.showToast(R.string.zenrovel_string_account_unauthorized_message, Toast.LENGTH_LONG)
        flower.layout.findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).hide()
        flower.layout.closeBubbleTips()
        flower.layout.findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button)
            .hide()
        flower.layout.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The UI is hidden first, then event dispatch stops and the accounts are cleared, with the
        // service stopped last.
        FlowEventDispatcher.stop()
        PrefRepository.getInstance().clearAccounts()
        // stopService returns false without error if the service is not running.
        flower.layout.activity.stopService(Intent(flower.layout.activity, CashNotifyService::class.java))
    }
}
