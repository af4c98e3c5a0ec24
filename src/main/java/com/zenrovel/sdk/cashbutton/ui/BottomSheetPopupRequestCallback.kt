/*
 * Takes a bottom-sheet state and requests popups for it: app popups through PopupDialogHelper when
 * it reports any, otherwise popup ads on the layout's PopupADView.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.PopupDialogHelper
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView

internal class BottomSheetPopupRequestCallback(private val sheet: CashButtonLayout.BehaviorBottomSheet) :
    (Int) -> Unit {
    override fun invoke(state: Int) {
        if (PopupDialogHelper.hasAppPopups) {
            PopupDialogHelper.requestPopups(sheet.layout.activity)
        } else {
            // Only this branch uses the state; the PopupDialogHelper path never reads it.
            sheet.layout.findViewById<PopupADView>(R.id.avt_cp_base_popupAdsView)
                .requestPopupAds(state)
        }
    }
}
