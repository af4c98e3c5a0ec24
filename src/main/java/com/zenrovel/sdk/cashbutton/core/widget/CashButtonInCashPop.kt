/*
 * Frame-layout cash button that shows the stored coin balance and switches between on and off
 * artwork depending on whether that balance is positive. update reads AppDataStore.Coin.balance
 * and passes it to setCoin. setCoin assigns allowAcquisition, which triggers its setter and
 * redraws the artwork. A broadcast receiver, registered when the view attaches to a window and
 * unregistered when it detaches, calls update on each coin-update action. The owner must call
 * action to sync the balance, install the tap handler that opens the host app, and draw the first
 * state.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.getToLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

class CashButtonInCashPop(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        const val NAME: String = "CashButtonInCashPop"
    }

    /**
     * Holds the last balance passed to setCoin and is returned by getCoin. It stays 0 until update
     * has run.
     */
    private var coin = 0

    /**
     * Set after registerReceiver returns so that unregisterReceivers only tries to unregister when
     * registration happened.
     */
    private var isRegisterReceiver: Boolean = false

    /**
     * Every assignment, even of an unchanged value, reruns setButtonStateBind, so assigning this
     * field is how the artwork gets refreshed.
     */
    private var allowAcquisition = true
        private set(value) {
            field = value
            this.setButtonStateBind()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_cashpop_cashbutton, this)
    }

    private fun registerReceivers() {
        LogTracer.i { "$NAME -> registerReceivers" }
        context.registerReceiver(actionReceiver, IntentFilter().apply {
            addAction(Flower.ACTION_NAME_COIN_UPDATE)
        })
        isRegisterReceiver = true
    }

    /**
     * Both branches make the coin text, hole and coin views visible; only the drawables differ.
     * The _on set is used for a positive balance and the _off set otherwise. Opacity is reset to 1
     * on every bind.
     */
    private fun setButtonStateBind() {
        alpha = 1f
        if (allowAcquisition) {
            findViewById<FrameLayout>(R.id.avt_cp_cccl_cashpop_cash_button_frame)
                .setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_on)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_hole)
                .setImageResource(R.drawable.avtcb_vd_in_cashpop_cashbutton_hole_on)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_coin)
                .setImageResource(R.drawable.avtcb_vd_cashbutton_coin_on)

            findViewById<TextView>(R.id.avt_cp_cccl_tv_coin).toVisible(true)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_hole).toVisible(true)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_coin).toVisible(true)
        } else {
            findViewById<FrameLayout>(R.id.avt_cp_cccl_cashpop_cash_button_frame)
                .setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_off)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_hole)
                .setImageResource(R.drawable.avtcb_vd_in_cashpop_cashbutton_hole_off)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_coin)
                .setImageResource(R.drawable.avtcb_vd_cashbutton_coin_off)

            findViewById<TextView>(R.id.avt_cp_cccl_tv_coin).toVisible(true)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_hole).toVisible(true)
            findViewById<ImageView>(R.id.avt_cp_cccl_cashbutton_coin).toVisible(true)
        }
    }

    private fun setCoin(coin: Int) {
        this.coin = coin
        // A balance of 0 or less turns acquisition off. For example, 120 draws the on artwork and
        // 0 draws the off artwork; the number text is set either way.
        this.allowAcquisition = coin > 0
        findViewById<TextView>(R.id.avt_cp_cccl_tv_coin).also { it.text = coin.getToLocale() }
    }

    private fun unregisterReceivers() {
        LogTracer.i { "$NAME -> unregisterReceivers" }
        if (isRegisterReceiver) {
            // The service notification is updated before the receiver is unregistered. An
            // exception from either call is logged and swallowed, so detaching does not throw.
            try {
                NotifyHelper.updateServiceNotification(context)
                context.unregisterReceiver(actionReceiver)
            } catch (e: Exception) {
                LogTracer.e { "$NAME-> unregisterReceivers -> exception: ${e.message}" }
            }
        }
    }

    /**
     * Initialized after the init block, so it is used only from methods that run after
     * construction. A null intent, or any action other than the coin update, is ignored.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    Flower.ACTION_NAME_COIN_UPDATE -> update()
                }
            }
        }
    }

    internal fun action() {
        AppDataStore.Coin.synchronization()

        // This plain listener fires on every tap. If the package has no launch intent, nothing
        // happens.
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(startAction: View?) {
                val intent =
                    context.packageManager.getLaunchIntentForPackage(context.packageName)
                intent?.also {
                    // NEW_TASK allows starting an activity from a context that is not an activity.
                    // CLEAR_TOP reuses a running instance of the launch activity and finishes the
                    // activities above it.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                }
            }
        })
        // Draws the currently stored balance right away instead of waiting for the next
        // coin-update broadcast.
        update()
    }

    fun getCoin(): Int = this.coin

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerReceivers()
        LogTracer.i { "$NAME -> onAttachedToWindow" }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterReceivers()
        LogTracer.i { "$NAME -> onDetachedFromWindow" }
    }

    fun update() {
        val coin = AppDataStore.Coin.balance
        this.setCoin(coin = coin)
    }
}
