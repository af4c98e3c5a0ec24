/*
 * Each builder chains MessageDialog.create with a message and buttons whose event is a
 * DismissEvent. It returns the dialog unshown, so the caller must call show(). The string-resource
 * overloads resolve the text through the activity and delegate to the CharSequence versions.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog

/**
 * The SDK's two message dialogs: confirm (one button) and determine (yes / no).
 * A button runs its action and closes the dialog.
 */
internal object MessageDialogHelper {

    private class DismissEvent(private val action: () -> Unit) : MessageDialog.IDialogEvent {
        override fun onCallback(dialog: DialogInterface) {
            // The dialog is dismissed before the action runs, so an action that opens another
            // dialog or screen does so with this one already closed.
            dialog.dismiss()
            action()
        }
    }

    fun confirm(activity: Activity, message: CharSequence, action: () -> Unit = {}): MessageDialog =
        MessageDialog.create(activity)
            .message(message)
            .positive(true, R.string.zenrovel_string_button_confirm, DismissEvent(action))

    fun confirm(activity: Activity, @StringRes messageResID: Int, action: () -> Unit = {}): MessageDialog =
        confirm(activity, activity.getString(messageResID), action)

    /**
     * The defaults give a confirm / cancel pair. Both callbacks default to doing nothing, so
     * either button then just closes the dialog.
     */
    fun determine(
        activity: Activity,
        message: CharSequence,
        @StringRes yes: Int = R.string.zenrovel_string_button_confirm,
        @StringRes no: Int = R.string.zenrovel_string_button_cancel,
        onPositive: () -> Unit = {},
        onNegative: () -> Unit = {},
    ): MessageDialog =
        MessageDialog.create(activity)
            .message(message)
            .positive(true, yes, DismissEvent(onPositive))
            .negative(true, no, DismissEvent(onNegative))

    fun determine(
        activity: Activity,
        @StringRes message: Int,
        @StringRes yes: Int = R.string.zenrovel_string_button_confirm,
        @StringRes no: Int = R.string.zenrovel_string_button_cancel,
        onPositive: () -> Unit = {},
        onNegative: () -> Unit = {},
    ): MessageDialog = determine(activity, activity.getString(message), yes, no, onPositive, onNegative)
}
