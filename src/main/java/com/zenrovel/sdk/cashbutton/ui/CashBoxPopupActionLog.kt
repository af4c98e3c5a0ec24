/*
 * Builds the log message for a cash-box guide dialog action, embedding the action type's string
 * form.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog

internal class CashBoxPopupActionLog(private val actionType: CashBoxGuidePopupDialog.PopupActionType) : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> CashBoxGuidePopupDialog -> onAction -> $actionType"
    }
}
