/*
 * Runs the layout's resume work: it hides a visible popup ad after a delay, reloads the mediation
 * banner if the bottom sheet is expanded, and passes resume on to the permission dialog, guide
 * dialog and overlay button. Any exception is logged through ResumeErrorLog and does not
 * propagate.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.OverlayCashButtonLayout
import com.zenrovel.sdk.cashbutton.core.widget.adboard.MediationBannerView
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ActivityResumeAction(val layout: CashButtonLayout) : () -> Unit {
    override fun invoke() {
        try {
            if (layout.findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).visibility == View.VISIBLE) {
                // ResumePopupHideRunnable is posted 500 ms later on the popup's own queue and
                // finds the view again by id when it runs.
                layout.findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).postDelayed(ResumePopupHideRunnable(this), 500L)
            }
            if (layout.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                layout.findViewById<MediationBannerView>(R.id.avt_cp_base_mediation_banner).requestAD()
            }
            // Each safe call skips a dialog the layout does not hold. The callback sets
            // cashPopPermissionDialog to null.
            layout.cashPopPermissionDialog?.onResume(CashPopPermissionResumeCallback(this))
            layout.popPopBoxGuidePopupDialog?.onResume()
            layout.findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button).onResume()
        } catch (e: Exception) {
            LogTracer.e(message = ResumeErrorLog(e))
        }
    }
}
