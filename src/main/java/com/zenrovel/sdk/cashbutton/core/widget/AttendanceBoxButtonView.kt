/*
 * Frame-layout button that shows the attendance box state stored in AppDataStore. The init block
 * inflates its layout and calls updateAttendanceBoxAvailable once, so the view matches the stored
 * state right after construction. Later calls redraw the background and quantity text, decide
 * whether the button should show, and report that decision through a callback. Taps go to the
 * callback given to action.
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

class AttendanceBoxButtonView(context: Context, attrs: AttributeSet? = null) : BaseButtonView(context, attrs) {

    companion object {
        const val NAME = "AttendanceBoxButtonView"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_attendance_box_button, this)
        updateAttendanceBoxAvailable()
    }

    fun action(callback: () -> Unit) {
        this.setOnClickWithDebounce {
            callback()
        }
    }

    /**
     * The visuals are refreshed and the flag is computed only when useAttendanceBox is on.
     * Otherwise the flag stays false, so forceShow has no effect and false is passed to both
     * toVisible and the callback.
     */
    fun updateAttendanceBoxAvailable(forceShow: Boolean = false, callback: (Boolean) -> Unit = {}) {
        var isAttendanceBoxShow = false
        if (AppConstants.Setting.AttendanceBox.useAttendanceBox) {
            findViewById<FrameLayout>(R.id.avt_cp_cabbl_attendance_box_frame).setBackgroundResource(
                if (AppDataStore.AttendanceBox.isAvailable()) {
                    R.drawable.avtcb_vd_attendance_box_button
                } else {
                    R.drawable.avtcb_vd_attendance_box_button_off
                }
            )
            findViewById<TextView>(R.id.avt_cp_cabbl_attendance_box_quantity).text =
                if (AppDataStore.AttendanceBox.isAvailable()) {
                    context.getString(R.string.zenrovel_string_box_button_quantity)
                } else {
                    context.getString(R.string.zenrovel_string_box_button_quantity_empty)
                }

            // 출석함 조건 여부 충족시 true (force or  = 사용 && 출석 가능)
            isAttendanceBoxShow = (forceShow || AppDataStore.AttendanceBox.isAvailable() && AppDataStore.Coin.balance == 0 )
        }
        LogTracer.i { "$NAME -> forceShow : $forceShow, isShow : $isAttendanceBoxShow useAttendanceBox -> ${AppConstants.Setting.AttendanceBox.useAttendanceBox} , isAvailable -> ${AppDataStore.AttendanceBox.isAvailable()} AppDataStore.Coin.balance : ${AppDataStore.Coin.balance}" }
        this.toVisible(boolean = isAttendanceBoxShow)
        callback.invoke(isAttendanceBoxShow)
    }
}
