/*
 * Wraps a caller's cash callback and posts non-negative amounts to the UI thread as a
 * CashAcquireRunnable.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class CashAcquireIntCallback(
    val layout: CashButtonLayout,
    val callback: (cash: Int) -> Unit,
) : (Int) -> Unit {

    override fun invoke(value: Int) {
        // negative values mean nothing was acquired
        if (value < 0) {
            return
        }

        layout.activity.runOnUiThread(CashAcquireRunnable(this, value))
    }
}
