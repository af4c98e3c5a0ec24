/*
 * Runnable that asks the layout to bind the nickname when run.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class MainFlowerBindNicknameRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.bindNickname()
    }
}
