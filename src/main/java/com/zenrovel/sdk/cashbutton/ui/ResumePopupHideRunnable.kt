/*
 * Hides the popup ad view once ActivityResumeAction's 500 ms delay has passed, finding the view by
 * id when it runs.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView

internal class ResumePopupHideRunnable(private val action: ActivityResumeAction) : Runnable {
    override fun run() {
        action.layout.findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView).hide()
    }
}
