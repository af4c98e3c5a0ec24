/*
 * Holds an activity and a callback so that invoking it later starts
 * CashButtonLayout.requestLoginFlow with them.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import com.zenrovel.sdk.cashbutton.ICashButtonCallback

internal class RequestLoginFlowAction(
    private val activity: Activity,
    private val callback: ICashButtonCallback,
) : () -> Unit {
    override fun invoke() {
        CashButtonLayout.requestLoginFlow(activity, callback)
    }
}
