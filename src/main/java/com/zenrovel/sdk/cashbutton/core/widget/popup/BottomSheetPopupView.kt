/*
 * Slides a battery-optimization notice panel up from the bottom of this view, following an offset
 * that is expected to run from -1 (hidden) to 0 (fully shown). The panel's y is height -
 * measuredHeight * (1 + offset). A host is expected to forward bottom-sheet events to
 * onStateChanged and updateOffset. onStateChanged animates the panel in only when the sheet is
 * expanded and BatteryOptimizationPopupHelper allows it; every other state animates it out. The
 * panel's buttons open a fixed notice, open the battery optimization settings, or close the panel.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.BatteryOptimizationPopupHelper
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.startIgnoreBatteryOptimizationSetting
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

@SuppressLint("ViewConstructor")
class BottomSheetPopupView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Current panel offset, starting at -1 (hidden). It changes only through updateOffset(), and
     * only while the panel is visible.
     */
    private var innerOffset: Float = -1.0f
    private var bottomBehaviorState: Int = BottomSheetBehavior.STATE_HIDDEN

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_bottom_sheet_popup, this)
        findViewById<ImageView>(R.id.avt_cp_cbsp_iv_close).setOnClickListener(this@BottomSheetPopupView)
        findViewById<TextView>(R.id.avt_cp_cbsp_bt_request_notice).setOnClickListener(this@BottomSheetPopupView)
        findViewById<TextView>(R.id.avt_cp_cbsp_bt_request_settings).setOnClickListener(this@BottomSheetPopupView)
        findViewById<TextView>(R.id.avt_cp_cbsp_tv_message).text = context.getString(R.string.zenrovel_string_notify_battery_ignored_message).toHtml
        findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).isVisible = false
        // Posted so the view has been laid out and height and measuredHeight are known. With
        // innerOffset -1, y equals height, which places the panel just below the visible area.
        post {
            findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).apply {
                // Worked example: height 1000 and panel height 300 give y = 1000 at offset -1, y =
                // 850 at -0.5, and y = 700 at 0, where the panel sits flush with the bottom.
                y = (this@BottomSheetPopupView.height.toFloat() - (this.measuredHeight * (1 + innerOffset)))
            }
        }
    }

    private fun isShow(): Boolean {
        return findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).isVisible
    }

    /**
     * Animates from the current innerOffset to endOffset, by default over 200 ms and after an
     * optional start delay.
     */
    private fun offsetAnimator(endOffset: Float, delay: Long = 0, duration: Long = 200) {
        val offset = ValueAnimator.ofFloat(innerOffset, endOffset).setDuration(duration)
        offset.addUpdateListener {
            val animation = it.animatedValue as Float
            // updateOffset runs before the visibility line below. On the first frame after the
            // panel was hidden, it returns early and leaves the position and innerOffset
            // unchanged.
            updateOffset(animation)
            // Only the exact value -1f hides the panel, so the panel stays visible throughout a
            // close animation until its final frame.
            findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).isVisible = animation != -1f
        }
        AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            play(offset)
            startDelay = delay
            start()
        }
    }

    override fun onClick(v: View?) {
        // Clicks are ignored unless the view's context is an Activity, because every branch below
        // needs one.
        val activity = context as? Activity ?: return
        v?.let {
            when (it.id) {
                R.id.avt_cp_cbsp_iv_close -> {
                    offsetAnimator(-1f)
                }
                R.id.avt_cp_cbsp_bt_request_notice -> {
                    NoticeViewActivity.start(activity, NoticeParcel("cdbf64cd8ec54e0095de9b705ce5fe27"))
                }
                R.id.avt_cp_cbsp_bt_request_settings -> {
                    activity.startIgnoreBatteryOptimizationSetting(1111)
                }
            }
        }
    }

    fun onStateChanged(newState: Int) {
        bottomBehaviorState = newState
        // Evaluated on every state change, not only on expansion.
        val hasBatteryOptimizationPopup = BatteryOptimizationPopupHelper.hasBatteryOptimizationPopup(context)
        LogTracer.i { "BottomSheetPopupView -> show() ${BottomSheetBehavior.STATE_EXPANDED == bottomBehaviorState}, $hasBatteryOptimizationPopup" }
        when {
            BottomSheetBehavior.STATE_EXPANDED == bottomBehaviorState && hasBatteryOptimizationPopup -> {
                // The show date is recorded when the slide-in is scheduled, one second before the
                // panel starts to move.
                BatteryOptimizationPopupHelper.setBatteryOptimizationPopupShowDate()
                offsetAnimator(0f, 1000)
            }
            else -> {
                // Any state other than expanded, or a disallowed popup, slides the panel out. If
                // the panel is already hidden at -1, the animation has no visible effect.
                offsetAnimator(-1f)
            }
        }
    }

    fun updateOffset(slideOffset: Float) {
        // Calls made while the panel is hidden are ignored, so bottom-sheet slides cannot reveal
        // the panel; only offsetAnimator can.
        if (isShow().not()) return

        innerOffset = slideOffset
        this@BottomSheetPopupView.findViewById<FrameLayout>(R.id.avt_cp_cbsp_ly_attendance_contents).apply {
            y = (this@BottomSheetPopupView.height.toFloat() - (this.measuredHeight * (1 + innerOffset)))
        }
    }

    companion object {
        const val NAME = "BottomSheetPopupView"
    }
}
