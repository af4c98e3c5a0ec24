/*
 * Receives the cash-box guide dialog's actions and logs every one. On LANDING it also opens a
 * NotificationSettingPopupDialog and stores it on the layout. Every other action type is only
 * logged.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog

internal class CashBoxGuideActionHandler(private val action: CashBoxClickAction) : CashBoxGuidePopupDialog.IPopupAction {

    override fun onAction(actionType: CashBoxGuidePopupDialog.PopupActionType) {
        LogTracer.e(message = CashBoxPopupActionLog(actionType))

        when (actionType) {
            CashBoxGuidePopupDialog.PopupActionType.LANDING -> {
                // also shows the dialog first, and the assignment to the layout happens
                // afterwards.
                action.layout.notificationSettingPopupDialog = NotificationSettingPopupDialog(action.layout.activity, NotificationSettingActionHandler()).also {
                    it.show()
                }
            }
            else -> {}
        }
    }
}
