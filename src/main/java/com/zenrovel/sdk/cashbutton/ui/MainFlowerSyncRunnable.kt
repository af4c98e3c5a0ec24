/*
 * Wraps the layout's synchronization call in a Runnable so it can be posted.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class MainFlowerSyncRunnable(private val flower: CashButtonLayout.MainFlower) : Runnable {
    override fun run() {
        flower.layout.synchronization()
    }
}
