package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.TicketButtonView

internal class MainFlowerTicketAvailableRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        // The ticket button must exist in the layout; updateTicketAvailable() is called on it directly.
        flower.layout.findViewById<TicketButtonView>(R.id.avt_cp_base_ticketButton)
            .updateTicketAvailable()
    }
}
