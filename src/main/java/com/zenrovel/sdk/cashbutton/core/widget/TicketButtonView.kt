/*
 * Shows a ticket button whose visibility, icon and count are read from stored state each time
 * updateTicketAvailable runs. That state is the ticket-use preference and the sum of two
 * receivable counts. The constructor inflates the layout and runs one update. The owner must call
 * the update again when those values change, and attaches its tap handler through action.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * The dock's ticket button: the tickets that can be received now (cash and rewarded-video
 * tickets together), on while there are any. Hidden while ticket use is off.
 */
internal class TicketButtonView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_ticket_button, this)
        updateTicketAvailable()
    }

    fun updateTicketAvailable() {
        visibility = if (PrefRepository.Ticket.use) VISIBLE else GONE
        // For example, 2 cash tickets and 1 video ticket give 3 and the on icon, while 0 gives the
        // off icon.
        val count = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
        findViewById<ImageView>(R.id.avt_cp_ctbl_ticket_button_icon)
            .setImageResource(if (count > 0) R.drawable.avtcb_vd_ticket_button_on else R.drawable.avtcb_vd_ticket_button_off)
        findViewById<TextView>(R.id.avt_cp_ctbl_ticket_button_amount).text = count.toLocale
    }

    fun action(callback: () -> Unit) {
        setOnClickWithDebounce { callback() }
    }
}
