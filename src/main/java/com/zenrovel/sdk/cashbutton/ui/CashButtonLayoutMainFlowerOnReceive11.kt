package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.CashButtonConfig

internal class CashButtonLayoutMainFlowerOnReceive11(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        // inspectView is always cleared; synchronization runs only while
        // CashButtonConfig.inspecting is false.
        flower.layout.inspectView = false
        if (!CashButtonConfig.inspecting) {
            flower.layout.synchronization()
        }
    }
}
