/*
 * Renders a box button whose background and quantity label follow AppDataStore.PopPopBox
 * availability, and shows it only when ZenviTecBenefitHelper.useCashPop() is true. The state is
 * drawn once in init and again only when a caller invokes updatePopPopBoxAvailable, since this
 * class does not refresh itself. Taps are passed to the callback given to action through the
 * debounced click helper.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

@SuppressLint("ClickableViewAccessibility")
internal class PopPopBoxButtonView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseButtonView(context, attrs) {

    companion object {
        const val NAME: String = "PopPopBoxButtonView"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_poppop_box_button, this)
        this.updatePopPopBoxAvailable()
    }

    /**
     * This class installs a click handler only here, running callback through the debounced click
     * helper.
     */
    fun action(callback: () -> Unit) {
        this.setOnClickWithDebounce {
            callback.invoke()
        }
    }

    fun updatePopPopBoxAvailable() {
        // When cash pop is off, the background and label are left untouched and only
        // toVisible(false) below runs.
        if (ZenviTecBenefitHelper.useCashPop()) {
            LogTracer.i {
                "$NAME -> usePopPopBox -> ${AppConstants.Setting.PopPopBox.usePopPopBox} ${ZenviTecBenefitHelper.useCashPop()} , updatePopPopBoxAvailable -> ${AppDataStore.PopPopBox.isAvailable()}"
            }
            val popPopButton = this.findViewById<FrameLayout>(R.id.avt_cp_cpbbl_pop_pop_box_button_frame)
            val popPopBox = AppDataStore.PopPopBox
            popPopButton.setBackgroundResource(
                if (popPopBox.isAvailable()) {
                    R.drawable.avtcb_vd_poppop_box_button_on
                } else {
                    R.drawable.avtcb_vd_poppop_box_button_off
                }
            )
            val quantity = this.findViewById<TextView>(R.id.avt_cp_cpbbl_pop_pop_box_quantity)
            // The available and empty states use two fixed string resources rather than a computed
            // count.
            quantity.text = if (popPopBox.isAvailable()) {
                context.getString(R.string.zenrovel_string_box_button_quantity)
            } else {
                context.getString(R.string.zenrovel_string_box_button_quantity_empty)
            }
        }
        // This runs outside the if, so visibility tracks useCashPop on every call, including the
        // call made from init.
        this.toVisible(ZenviTecBenefitHelper.useCashPop())
    }
}
