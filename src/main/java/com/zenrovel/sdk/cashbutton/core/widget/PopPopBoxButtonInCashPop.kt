/*
 * Shows a box button inside the cash pop whose icon and count mirror AppDataStore.PopPopBox
 * availability, and opens the box screen or shows a toast when tapped. The view redraws its state
 * in init, on every action() call, and whenever a Flower.ACTION_NAME_POP_POP_BOX_AVAILABLE
 * broadcast arrives. The receiver is registered when the view is attached to the window and
 * unregistered when it is detached, and isRegisterReceiver guards the unregister call.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.ui.poppopbox.PopPopBoxViewActivity

internal class PopPopBoxButtonInCashPop constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    companion object {
        const val NAME = "PopPopBoxButtonInCashPop"
    }

    /**
     * Set by registerReceivers; while it is false, unregisterReceivers returns early without
     * touching the context.
     */
    private var isRegisterReceiver = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.avtcb_ly_component_poppop_box_in_cashpop, this)
        // Draws the initial state before actionReceiver below is initialized, because Kotlin runs
        // init blocks and property initializers in declaration order; this works only because
        // update never uses the receiver.
        this.update()
    }

    private val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent is ignored, and so is any action other than the availability one.
            intent ?: return
            if (intent.action == Flower.ACTION_NAME_POP_POP_BOX_AVAILABLE) {
                this@PopPopBoxButtonInCashPop.update()
            }
        }
    }

    private fun registerReceivers() {
        LogTracer.i { "$NAME -> registerReceivers" }
        IntentFilter().run {
            addAction(Flower.ACTION_NAME_POP_POP_BOX_AVAILABLE)
            context.registerReceiver(actionReceiver, this)
            isRegisterReceiver = true
        }
    }


    private fun unregisterReceivers() {
        LogTracer.i { "$NAME -> unregisterReceivers" }
        if (isRegisterReceiver.not()) return
        try {
            // The service notification is refreshed before the receiver is removed; an Exception
            // from either call is logged and swallowed, so detaching does not fail on it.
            NotifyHelper.updateServiceNotification(context)
            context.unregisterReceiver(actionReceiver)
        } catch (throwable: Exception) {
            LogTracer.e { "$NAME-> unregisterReceivers -> exception: ${throwable.message}" }
        }
    }

    private fun update() {
        val popPopIcon = this.findViewById<ImageView>(R.id.avt_cp_cpbticl_poppop_box_icon)
        val popPopQuantity = this.findViewById<TextView>(R.id.avt_cp_cpbticl_pop_pop_box_quantity)

        val popPopBox = AppDataStore.PopPopBox
        popPopIcon.setImageResource(
            if (popPopBox.isAvailable()) {
                R.drawable.avtcb_vd_poppop_box_button_on
            } else {
                R.drawable.avtcb_vd_poppop_box_button_off
            }
        )
        // The quantity has only two values: "1" when the box is available and "0" otherwise.
        popPopQuantity.text = if (popPopBox.isAvailable()) "1" else "0"
    }

    /**
     * Taps do nothing until this is called, because this is the only place the class installs its
     * click handler; it also refreshes the icon and count.
     */
    internal fun action() {
        this.setOnClickWithDebounce {
            val popPopBox = AppDataStore.PopPopBox
            if (popPopBox.isAvailable()) {
                // Casts the view's context to Activity, so the view must be inflated with an
                // Activity context or this tap throws ClassCastException.
                PopPopBoxViewActivity.start(context as Activity, false)
            } else {
                Toast.makeText(
                    context,
                    R.string.zenrovel_string_poppop_box_toast_is_not_available_info_message_in_pop,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        this.update()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.registerReceivers()
        LogTracer.i {
            "$NAME-> onAttachedToWindow"
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.unregisterReceivers()
        LogTracer.i {
            "$NAME-> onDetachedFromWindow"
        }
    }
}
