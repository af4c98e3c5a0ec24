/*
 * Provides the action callback the notification-setting dialog requires. onAction takes no action
 * for any type.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog

internal class NotificationSettingActionHandler : NotificationSettingPopupDialog.IPopupAction {
    override fun onAction(actionType: NotificationSettingPopupDialog.PopupActionType) {}
}
