/*
 * Passed to the permission dialog's onResume. When invoked, it clears the layout's reference to
 * that dialog.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class CashPopPermissionResumeCallback(private val action: ActivityResumeAction) : () -> Unit {
    override fun invoke() {
        action.layout.cashPopPermissionDialog = null
    }
}
