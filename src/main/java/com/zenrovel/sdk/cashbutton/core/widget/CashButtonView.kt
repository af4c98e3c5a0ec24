/*
 * Renders a coin button whose artwork and count follow the shared coin balance, the inspection
 * flag and login verification, and it gates the coin-saving request. Every assignment to coin runs
 * updateCoinPresent, which writes the formatted count and sets allowAcquisition to whether the
 * balance is above zero. Setting allowAcquisition redraws the button through setButtonStateBind.
 * cashAction calls AppDataStore.Coin.requestSaveCoin and stores a non-negative result as the new
 * balance. getAllowAction decides whether a tap may proceed and throttles unverified logins.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

@Suppress("unused", "MemberVisibilityCanBePrivate")
class CashButtonView : BaseButtonView {
    /**
     * The initializer stores the balance without calling the setter. The setter first runs from
     * init, after inflation, because updateCoinPresent looks up child views.
     */
    var coin: Int = AppDataStore.Coin.balance
        private set(value) {
            field = value
            updateCoinPresent(coin)
        }

    /**
     * allowAcquisition is true only while the balance is positive; allowRequest is false while a
     * save request is in flight.
     */
    private var allowAcquisition = false
    private var allowRequest = false

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        allowRequest = true
        allowAcquisition = true

        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_cashbutton_widget, this, true)

        val coinBalance = AppDataStore.Coin.balance
        coin = coinBalance
    }

    private fun setAllowAcquisition(value: Boolean) {
        allowAcquisition = value
        setButtonStateBind()
    }

    private fun setButtonStateBind() {
        // Alpha is reset on every redraw, which also undoes the 0.2 dimming set in getAllowAction.
        alpha = if (! isUseCustomAlpha) {
            1f
        } else {
            AppConstants.Setting.CashButton.alpha
        }
        when {
            // Branches are checked in priority order: inspection, then missing login verification,
            // then the balance. For example, a verified login with coin 0 while not inspecting
            // falls to else and shows the off artwork with the count "0".
            CashButtonConfig.inspecting -> {
                findViewById<FrameLayout>(R.id.avt_cp_cwl_cashbutton_frame).setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_off)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).setImageResource(R.drawable.avtcb_vd_cashbutton_hole_off)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).setImageResource(R.drawable.avtcb_vd_cashbutton_coin_off)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin).toVisible(false)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).toVisible(true)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).toVisible(true)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin_inspection).toVisible(true)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_verify_login).toVisible(false)
            }

            // An unverified login hides the coin, hole and count and shows only the verify-login
            // image over the xx frame.
            ! CashButtonConfig.isLoginVerify -> {
                findViewById<FrameLayout>(R.id.avt_cp_cwl_cashbutton_frame).setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_xx)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).setImageResource(R.drawable.avtcb_vd_cashbutton_hole_on)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).setImageResource(R.drawable.avtcb_vd_cashbutton_coin_on)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin).toVisible(false)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).toVisible(false)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).toVisible(false)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin_inspection).toVisible(false)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_verify_login).toVisible(true)
            }

            allowAcquisition -> {
                findViewById<FrameLayout>(R.id.avt_cp_cwl_cashbutton_frame).setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_on)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).setImageResource(R.drawable.avtcb_vd_cashbutton_hole_on)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).setImageResource(R.drawable.avtcb_vd_cashbutton_coin_on)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin).toVisible(true)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).toVisible(true)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).toVisible(true)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin_inspection).toVisible(false)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_verify_login).toVisible(false)
            }

            else -> {
                findViewById<FrameLayout>(R.id.avt_cp_cwl_cashbutton_frame).setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_off)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).setImageResource(R.drawable.avtcb_vd_cashbutton_hole_off)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).setImageResource(R.drawable.avtcb_vd_cashbutton_coin_off)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin).toVisible(true)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_hole).toVisible(true)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_coin).toVisible(true)
                findViewById<TextView>(R.id.avt_cp_cwl_tv_coin_inspection).toVisible(false)
                findViewById<ImageView>(R.id.avt_cp_cwl_cashbutton_verify_login).toVisible(false)
            }
        }
    }

    fun cashAction(callback: (Int) -> Unit) {
        // During inspection this returns without invoking callback.
        if (CashButtonConfig.inspecting) {
            return
        }
        // If either flag is false, nothing is sent and callback is never called. Clearing
        // allowRequest first drops repeat taps until the response arrives.
        if (allowRequest && allowAcquisition) {
            allowRequest = false
            AppDataStore.Coin.requestSaveCoin(context = context, callback = { result ->
                if (result >= 0) {
                    coin = result
                    LogTracer.i {
                        """CashButtonView#$id -> cashAction() -> coin : $coin"""
                    }
                }
                allowRequest = true
                callback.invoke(result)
            })
        }
    }

    private var isLoginVerifyCheckable = true
    /**
     * For a verified login the answer is both flags combined. For an unverified one, the allowed
     * call ignores the flags, even with a zero balance, and dims the button to 0.2. When the timer
     * fires, setButtonStateBind restores the alpha.
     */
    fun getAllowAction(): Boolean {
        var isAllow = allowAcquisition && allowRequest
        if (CashButtonConfig.isLoginVerify.not()) {
            if (isLoginVerifyCheckable) {
                // unverified login: let one action through, then block for 30 seconds
                isAllow = true
                isLoginVerifyCheckable = false
                alpha = 0.2f
                postDelayed({
                    isLoginVerifyCheckable = true
                    setButtonStateBind()
                }, 30000L)
            } else {
                isAllow = false
            }
        }
        return isAllow
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    fun requestRefresh() {
        // The coin setter recomputes allowAcquisition and redraws, but allowRequest is not
        // touched.
        this.coin = AppDataStore.Coin.balance
        LogTracer.i {
            """CashButtonView#$id -> requestRefresh() -> coin : $coin"""
        }
    }

    fun updateButtonState() {
        // Applies any change in CashButtonConfig.inspecting or isLoginVerify, since
        // setButtonStateBind reads both on each call.
        setButtonStateBind()
    }

    companion object {
        const val NAME = "CashButtonView"
    }

    /**
     * This initializer runs after the init block, which reads the field while it still holds the
     * default false. Setting it true makes later redraws use
     * AppConstants.Setting.CashButton.alpha.
     */
    var isUseCustomAlpha: Boolean = false

    private fun updateCoinPresent(value: Int) {
        // "%,d" groups thousands using the default locale; for example, 12345 becomes "12,345" in
        // an English locale.
        findViewById<TextView>(R.id.avt_cp_cwl_tv_coin).text = "%,d".format(value)
        // A balance of 0 or less disables acquisition.
        setAllowAcquisition(value > 0)
    }
}
