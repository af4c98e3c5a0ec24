package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.CashButtonConfig

internal class MainFlowerInspectionRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        // The inspection view is refreshed without expanding the dock; synchronization runs only while
        // CashButtonConfig.inspecting is false.
        flower.layout.setInspectView(false)
        if (!CashButtonConfig.inspecting) {
            flower.layout.synchronization()
        }
    }
}
