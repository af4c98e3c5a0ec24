/*
 * Shows a floating tip bubble, made of a message, a close button and a rotatable pointer image,
 * next to, above or below a target view. show sets the text and measures the bubble. After an
 * optional delay and one more posted step, it works out x and y from the target's coordinates and
 * the screen size, moves the pointer, reveals the view and fires onShowCallback. dismiss clears
 * the text and hides the view only when it is visible, fires onDisimissCallback, and in every case
 * posts the callback passed to that call. The two callback fields are the state that hosts replace
 * through the setter methods.
 */
package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * Overlay (실제 앱과 독립되는 화면 최상단에 위치하게 되는) 형태로 구현되어 있음.
 */
internal class CashButtonOverlayBubbleTips @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * AUTO lets show choose a placement from the target's centre and height. DEFAULT places the
     * bubble beside the target. TOP puts the bubble's top at the target's bottom edge, and BOTTOM
     * puts the bubble's bottom at the target's top edge.
     */
    enum class BubbleTipPosition {
        AUTO,
        DEFAULT,
        TOP,
        BOTTOM
    }

    /**
     * START means the target's x is in the left half of the screen, so a side bubble goes to its
     * right; END places it to the left.
     */
    enum class BubbleTargetPosition {
        START,
        END
    }

    companion object {
        internal const val NAME: String = "CashButtonToolTips"
    }

    /**
     * Runs only when dismiss hides a bubble that was visible.
     */
    internal var onDisimissCallback: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_cash_button_tool_tips, this)

        // Visibility is also forced to GONE, so dismiss's VISIBLE check fails until show reveals
        // the bubble.
        toVisible(false)
        this.visibility = View.GONE

        // The close button dismisses with no per-call callback.
        findViewById<ImageView>(R.id.avt_cp_base_iv_bubble_tips_close).setOnClickListener {
            // 닫기
            dismiss()
        }
    }

    /**
     * The callback is posted even when the bubble was already hidden, so callers can always chain
     * work after dismiss.
     */
    fun dismiss(callback: () -> Unit = {}) {
        if (this.visibility == View.VISIBLE) {
            LogTracer.i { "$NAME -> dismiss" }
            findViewById<TextView>(R.id.avt_cp_base_iv_bubble_tips_message).text = ""
            toVisible(false)
            onDisimissCallback()
        }
        this.post {
            callback()
        }
    }

    /**
     * Fires at the end of each placement in show, after the view is made visible.
     */
    internal var onShowCallback: () -> Unit = {}

    fun setOnDisimissCallback(function: () -> Unit) {
        this.onDisimissCallback = function
    }

    fun setOnShowCallback(function: () -> Unit) {
        this.onShowCallback = function
    }

    fun show(targetView: View, @StringRes messageResID: Int, position: BubbleTipPosition = BubbleTipPosition.AUTO, delay: Long = 0L) {
        show(targetView, context.getString(messageResID), position, delay)
    }

    fun show(targetView: View, message: String, position: BubbleTipPosition = BubbleTipPosition.AUTO, delay: Long = 0L) {
        val avtCpBaseTooltipsMessage = findViewById<TextView>(R.id.avt_cp_base_iv_bubble_tips_message)
        avtCpBaseTooltipsMessage.text = message

        val avtCpBaseLyBubbleTips = findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips)
        // Measured up front so the measured sizes used in the placement math are filled in.
        avtCpBaseLyBubbleTips.measure(WRAP_CONTENT, WRAP_CONTENT)

        // If the target is not VISIBLE once the delay ends, nothing is shown and onShowCallback
        // does not fire.
        postDelayed({
            if (targetView.visibility != View.VISIBLE) {
                LogTracer.i { "$NAME -> show return !targetView.isVisible " }
                return@postDelayed
            }

            // Posting waits for the bubble's queued layout before its measured sizes are read.
            findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).post {
                val screenWidth = context.resources.displayMetrics.widthPixels
                val screenHeight = context.resources.displayMetrics.heightPixels
                // Example: with a width of 1080 the partition is 360. A target centre at 200 or
                // 900 gives DEFAULT. A centre at 540 on a screen 2000 high gives BOTTOM at y 600
                // (600 ≥ 500) and TOP at y 300.
                val repairPartition = screenWidth / 3

                // target View 의 x 좌표의 스크린 너비의 절반이 넘어가면 target 의 왼쪽에 tips 생성
                // 넘어가지 않으면 target 의 최우측 끝에 위치하도록 생성
                val targetPosition = if (targetView.x < (screenWidth / 2)) BubbleTargetPosition.START else BubbleTargetPosition.END

                var newX: Float
                var newY = 0F
                var pointerX: Float
                var pointerY = 0F
                var pointerRotation = 0F

                val bubbleTipPositionForce: BubbleTipPosition = if (position == BubbleTipPosition.AUTO) {
                    val x = targetView.x + (targetView.width / 2)

                    when {
                        (x < repairPartition) || (x > (screenWidth - repairPartition)) -> BubbleTipPosition.DEFAULT
                        (targetView.y >= (screenHeight / 4)) -> BubbleTipPosition.BOTTOM
                        else -> BubbleTipPosition.TOP
                    }
                } else {
                    position
                }

                LogTracer.i {
                    "$NAME -> show : " + message + " " +
                            "\nposition : " + position.toString() + " " +
                            "\navt_cp_base_ly_bubble_tips.width : ${findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredWidth}" +
                            "\ntargetView.width : ${targetView.width}" +
                            "\nbubbleTipsPosition: $bubbleTipPositionForce " +
                            "\ntargetPosition: $targetPosition " +
                            "\ntargetPositionX: ${targetView.x} \n"
                }
                // TOP and BOTTOM keep this horizontal centring on the target, and DEFAULT
                // overrides it. Example: target x 400, target width 100, bubble 300 → newX 300;
                // pointer 40 → pointerX 130.
                newX = targetView.x - findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredWidth / 2 + targetView.measuredWidth / 2
                pointerX = (findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredWidth / 2) - (findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).measuredWidth / 2).toFloat()

                when (bubbleTipPositionForce) {
                    BubbleTipPosition.TOP -> {
                        newY = (targetView.y + targetView.measuredHeight)
                        // The pointer sits half out of the bubble's top, turned 180 degrees from
                        // its BOTTOM orientation.
                        pointerY = -(findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).measuredHeight / 2.2f)
                        pointerRotation = 180F
                    }

                    BubbleTipPosition.BOTTOM -> {
                        newY = (targetView.y - findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredHeight)
                        // Example: bubble height 200, pointer height 40 → (200 − 20) × 0.97 =
                        // 174.6, near the bubble's bottom edge.
                        pointerY = (findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredHeight - (findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).measuredHeight / 2)) * 0.97f
                    }

                    // AUTO never reaches here because it was resolved above; it is listed only so
                    // the when covers every case.
                    BubbleTipPosition.AUTO, BubbleTipPosition.DEFAULT -> {
                        // Centres the bubble vertically on the target's middle, using integer
                        // halves.
                        newY = (targetView.y + (targetView.measuredHeight / 2 - findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredHeight / 2)).toFloat()
                        // START puts the bubble's left edge at the target's right edge, and END
                        // puts its right edge at the target's left edge.
                        newX = if (targetPosition == BubbleTargetPosition.START) {
                            (targetView.x + targetView.measuredWidth).toFloat()
                        } else {
                            (targetView.x - findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredWidth).toFloat()
                        }
                        // The pointer hangs off the side that faces the target.
                        pointerX = if (targetPosition == BubbleTargetPosition.START) {
                            -(findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).measuredWidth / 2.2f)
                        } else {
                            (findViewById<RelativeLayout>(R.id.avt_cp_base_ly_bubble_tips).measuredWidth - (findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).measuredWidth / 2)) * 0.99f
                        }
                        pointerY = findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).measuredHeight.toFloat()
                        // The pointer turns 90 degrees for START and 270 degrees for END, so the
                        // two sides are mirror images.
                        pointerRotation = if (targetPosition == BubbleTargetPosition.START) {
                            90F
                        } else {
                            270F
                        }
                    }
                }

                LogTracer.i { "$NAME ->$newX $pointerX" }
                findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).x = pointerX
                findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).y = pointerY
                findViewById<ImageView>(R.id.avt_cp_base_tooltips_pointer).rotation = pointerRotation

                // These coordinates come straight from targetView.x/y, so the bubble lines up only
                // when both views share the same coordinate space.
                this@CashButtonOverlayBubbleTips.x = newX
                this@CashButtonOverlayBubbleTips.y = newY

                this@CashButtonOverlayBubbleTips.toVisible(true)

                onShowCallback()

            }

        }, delay)
    }
}
