/*
 * Frame-layout button that shows the cash box state. The init block inflates its layout and runs
 * updateCashBoxAvailable once. Later calls redraw the background and quantity text from
 * AppDataStore.CashBox.isAvailable(). Taps go to the callback given to action.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

class CashBoxButtonView (context: Context, attrs: AttributeSet? = null) : BaseButtonView(context, attrs) {

    companion object {
        const val NAME = "CashBoxButtonView"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_cash_box_button, this)
        updateCashBoxAvailable()
    }

    fun action(callback: () -> Unit) {
        this.setOnClickWithDebounce {
            callback()
        }
    }

    /**
     * Unlike the attendance button, whether this one shows depends only on useCashBox, not on
     * availability or the coin balance, and nothing is reported back to the caller. When
     * useCashBox is off, the drawable and text are left as they were and only toVisible(false)
     * runs.
     */
    fun updateCashBoxAvailable() {
        if (AppConstants.Setting.CashBox.useCashBox) {
            LogTracer.i { "$NAME -> useCashBox -> ${AppConstants.Setting.CashBox.useCashBox} , updateCashBoxAvailable -> ${AppDataStore.CashBox.isAvailable()}" }
            findViewById<FrameLayout>(R.id.avt_cp_ccbbl_cash_box_frame).setBackgroundResource(
                if (AppDataStore.CashBox.isAvailable()) {
                    R.drawable.avtcb_vd_cash_box_button
                } else {
                    R.drawable.avtcb_vd_cash_box_button_off
                }
            )
            findViewById<TextView>(R.id.avt_cp_ccbbl_cash_box_quantity).text =
                if (AppDataStore.CashBox.isAvailable()) {
                    context.getString(R.string.zenrovel_string_box_button_quantity)
                } else {
                    context.getString(R.string.zenrovel_string_box_button_quantity_empty)
                }
        }
        this.toVisible(boolean = AppConstants.Setting.CashBox.useCashBox)
    }
}
