/*
 * Handles a tap on the cash box. It first dismisses the CASH_BOX bubble tip. It then registers the
 * cash notify service when system notifications are on and the account allows the notification
 * bar, or shows a toast asking the user to enable notifications. Finally it opens a
 * CashBoxGuidePopupDialog.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.DashBoardBubbleTips

internal class CashBoxClickAction(val layout: CashButtonLayout) : () -> Unit {
    override fun invoke() {
        layout.findViewById<DashBoardBubbleTips>(R.id.avt_cp_base_dashboard_bubbletips)
            .dismiss(DashBoardBubbleTips.TipStatus.CASH_BOX)
        val notificationSetting = NotifyHelper.checkNotificationsEnabled(layout.activity)
        val allowNotifyBar = PrefRepository.Account.allowNotificationBar

        when {
            notificationSetting -> {
                // If notifications are on but the bar is not allowed, nothing is registered and no
                // toast appears.
                if (allowNotifyBar) layout.registerCashNotifyService()
            }
            else -> layout.activity.showToast(R.string.zenrovel_string_cash_box_toast_turn_on_notify_service)
        }

        // Each tap creates a new dialog, which replaces any reference the layout already holds.
        layout.cashBoxGuidePopupDialog = CashBoxGuidePopupDialog(layout.activity, CashBoxGuideActionHandler(this))
        layout.cashBoxGuidePopupDialog?.show()
    }
}
