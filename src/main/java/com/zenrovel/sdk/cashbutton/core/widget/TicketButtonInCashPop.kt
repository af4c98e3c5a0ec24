/*
 * Shows a compact ticket button inside the cash pop whose icon, frame and amount label reflect the
 * combined receivable count of cash and RV tickets read from AppDataStore. Construction inflates
 * the layout, synchronizes both ticket conditions, hides the view when the ticket feature
 * preference is off and computes the first count. While attached to a window it listens for three
 * Flower broadcasts and recounts on each of them; detaching refreshes the service notification and
 * removes the receiver. The host must call action for taps to relaunch the app.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class TicketButtonInCashPop(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        const val NAME = "TicketButtonInCashPop"
    }

    var count: Int = 0
        /**
         * Only update assigns count, and each assignment swaps the on or off drawables and
         * rewrites the amount label.
         */
        private set(value) {
            field = value

            // Any count above zero shows the on state; zero or a negative count shows the off
            // state.
            if (value > 0) {
                findViewById<ImageView>(R.id.avt_cp_cctbl_cashpop_ticket_button_icon).setImageResource(R.drawable.avtcb_vd_ticket_button_on)
                findViewById<FrameLayout>(R.id.avt_cp_cctbl_cashpop_ticket_button_frame).setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_on)
            } else {
                findViewById<ImageView>(R.id.avt_cp_cctbl_cashpop_ticket_button_icon).setImageResource(R.drawable.avtcb_vd_ticket_button_off)
                findViewById<FrameLayout>(R.id.avt_cp_cctbl_cashpop_ticket_button_frame).setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_off)
            }
            findViewById<TextView>(R.id.avt_cp_cctbl_cashpop_ticket_button_amount).text = field.toLocale
        }

    /**
     * Lets unregisterReceivers skip the unregister call when registerReceivers never ran.
     */
    private var isRegisterReceiver: Boolean = false
    private val actionReceiver: BroadcastReceiver

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_cashpop_ticket_button, this)

        // Both conditions are synchronized before update, so the first count is taken after
        // synchronization.
        AppDataStore.TicketCondition.synchronization()
        AppDataStore.RvTicketCondition.synchronization()

        // Only visibility depends on this preference; the receiver is still registered on attach
        // when the view is hidden.
        this.visibility = if (PrefRepository.Ticket.use) VISIBLE else GONE

        update()
        LogTracer.e {
            "$NAME --> init -->  count: ${PrefRepository.Ticket.receivableCount + PrefRepository.RvTicket.receivableCount}"
        }

        // Built here but registered only while attached; actions other than the three listed are
        // ignored.
        this.actionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.apply {
                    when (action) {
                        Flower.ACTION_NAME_TICKET_QUANTITY,
                        Flower.ACTION_NAME_TICKET_CONDITION,
                        Flower.ACTION_NAME_RV_TICKET_CONDITION
                        -> this@TicketButtonInCashPop.update()
                    }
                }
            }
        }
    }

    /**
     * Adds cash and RV receivable counts, for example 2 and 1 give 3, and assigns the sum through
     * the setter so the views redraw.
     */
    fun update() {
        count = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
    }

    private fun registerReceivers() {
        LogTracer.i { "$NAME -> registerReceivers" }
        this.context.registerReceiver(this.actionReceiver, IntentFilter().apply {
            addAction(Flower.ACTION_NAME_TICKET_QUANTITY)
            addAction(Flower.ACTION_NAME_TICKET_CONDITION)
            addAction(Flower.ACTION_NAME_RV_TICKET_CONDITION)
        })
        this.isRegisterReceiver = true
    }

    private fun unregisterReceivers() {
        LogTracer.i {
            "$NAME -> unregisterReceivers"
        }
        if (this.isRegisterReceiver) {
            // The notification refresh and the unregister share one try, so an exception from
            // either is logged instead of escaping onDetachedFromWindow, and an exception from the
            // refresh also skips the unregister.
            try {
                NotifyHelper.updateServiceNotification(this.context)
                this.context.unregisterReceiver(this.actionReceiver)
            } catch (e: Exception) {
                LogTracer.e {
                    "$NAME-> unregisterReceivers -> exception: ${e.message}"
                }
            }
        }
    }

    /**
     * Replaces any earlier click listener. When the package has no launch intent the tap does
     * nothing; NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP clears
     * activities above an existing instance of the launch activity.
     */
    internal fun action() {
        setOnClickListener {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Registration follows attachment and is undone in onDetachedFromWindow, so broadcasts are
     * handled only while the view is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerReceivers()
        LogTracer.i { "$NAME-> onAttachedToWindow" }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterReceivers()
        LogTracer.i { "$NAME-> onDetachedFromWindow" }
    }
}
