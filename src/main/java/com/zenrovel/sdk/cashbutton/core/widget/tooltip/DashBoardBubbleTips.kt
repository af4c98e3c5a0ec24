/*
 * Shows a bubble tip whose message, right padding and status are read from BubbleTipsHelper flags.
 * The flags are checked in a fixed priority order each time a getter runs. show() checks
 * inspection mode, whether any tip is due, an empty message and whether the same text is already
 * on screen; it then sets the text and padding and animates the bubble in. dismiss() hides the
 * bubble only when the given status matches the current one, then calls
 * BubbleTipsHelper.closeWithCondition(). The message TextView's text marks what is on screen, so
 * dismiss() must clear it for the same tip to be shown again.
 */
package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.BubbleTipsHelper
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

class DashBoardBubbleTips(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        internal const val NAME = "DashBoardBubbleTips"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_dash_board_bubble_tool_tips, this)
        visibility = GONE
        findViewById<ImageView>(R.id.avt_cp_base_iv_bubble_tips_close).setOnClickListener { dismiss() }
    }

    /**
     * Right padding that moves the bubble toward its target. For example, a cash box tip uses
     * position3 when PrefRepository.Ticket.use is true, and otherwise position2, the same as the
     * ticket button.
     */
    private val endPosition: Float
        get() = context.resources.getDimension(
            when {
                (BubbleTipsHelper.isAttendanceBoxButtonTip ||
                        BubbleTipsHelper.isCashButtonTip ||
                        BubbleTipsHelper.isEmptyCoinTip) -> R.dimen.avt_cp_dimen_bubble_tips_end_position1

                BubbleTipsHelper.isTicketButtonTip -> R.dimen.avt_cp_dimen_bubble_tips_end_position2

                (BubbleTipsHelper.isCashBoxTip || BubbleTipsHelper.isPopPopBoxTip) ->
                    if (PrefRepository.Ticket.use) R.dimen.avt_cp_dimen_bubble_tips_end_position3
                    else R.dimen.avt_cp_dimen_bubble_tips_end_position2

                else -> R.dimen.avt_cp_dimen_bubble_tips_end_position1
            }
        )

    /**
     * Uses the same priority order as status, so the message always matches the reported status.
     * The status bar text comes from preferences and can be empty, which show() handles.
     */
    private val tipMessage: String
        get() = when {
            BubbleTipsHelper.isStatusBarTip -> PrefRepository.Tips.messageNotifyTips
            BubbleTipsHelper.isAttendanceBoxButtonTip -> context.getString(R.string.zenrovel_string_attendance_box_open_tips)
            BubbleTipsHelper.isCashButtonTip -> context.getString(R.string.zenrovel_string_touch_the_button_to_save_coin)
            BubbleTipsHelper.isEmptyCoinTip -> context.getString(R.string.zenrovel_string_balloon_tips)
            BubbleTipsHelper.isTicketButtonTip -> context.getString(R.string.zenrovel_string_touch_the_button_to_save_ticket)
            BubbleTipsHelper.isCashBoxTip -> context.getString(R.string.zenrovel_string_cash_box_open_tips)
            BubbleTipsHelper.isPopPopBoxTip -> context.getString(R.string.zenrovel_string_poppop_box_open_tips)
            else -> context.getString(-1)
        }

    enum class TipStatus {
        STATUS_BAR, ATTENDANCE, CASH, EMPTY_COIN, TICKET, CASH_BOX, POP_BOX, NONE
    }

    /**
     * Recomputed on each read. It returns NONE when no helper flag is set.
     */
    val status: TipStatus
        get() = when {
            BubbleTipsHelper.isStatusBarTip -> TipStatus.STATUS_BAR
            BubbleTipsHelper.isAttendanceBoxButtonTip -> TipStatus.ATTENDANCE
            BubbleTipsHelper.isCashButtonTip -> TipStatus.CASH
            BubbleTipsHelper.isEmptyCoinTip -> TipStatus.EMPTY_COIN
            BubbleTipsHelper.isTicketButtonTip -> TipStatus.TICKET
            BubbleTipsHelper.isCashBoxTip -> TipStatus.CASH_BOX
            BubbleTipsHelper.isPopPopBoxTip -> TipStatus.POP_BOX
            else -> TipStatus.NONE
        }

    /**
     * The default argument is evaluated at call time, so a bare dismiss() hides whatever tip is
     * current. dismiss(TICKET) while status is CASH does nothing.
     */
    fun dismiss(_status: TipStatus = status) {
        if (visibility == VISIBLE && _status == status) {
            findViewById<TextView>(R.id.avt_cp_base_iv_bubble_tips_message).text = ""
            visibility = GONE
            alpha = 0f
            // The helper is notified only after the view has actually been hidden.
            BubbleTipsHelper.closeWithCondition()
        }
    }

    /** shows the tip a broadcast asked for, when it is the one due now */
    fun show(_status: TipStatus) {
        if (_status == status) {
            show()
        }
    }

    fun show() {
        // In inspection mode it returns without touching the current visibility.
        if (CashButtonConfig.inspecting) {
            LogTracer.i { "$NAME -> show () CashButtonConfig.inspecting" }
            return
        }
        if (!BubbleTipsHelper.hasTips) {
            LogTracer.i { "$NAME -> show () !hasTips" }
            // When no tip is due, any bubble still showing is hidden.
            dismiss()
            return
        }
        if (tipMessage.isEmpty()) {
            LogTracer.i { "$NAME -> show () tipMessage.isEmpty()" }
            dismiss()
            return
        }
        // If the same text is already set, the tip is already visible. Returning here avoids
        // restarting the animation.
        if (tipMessage == findViewById<TextView>(R.id.avt_cp_base_iv_bubble_tips_message).text.toString()) {
            LogTracer.i { "$NAME -> show () (tipMessage == avt_cp_base_iv_bubble_tips_message.text.toString())" }
            return;
        }
        LogTracer.i { "$NAME -> show() endPosition : $endPosition tipMessage : $tipMessage" }
        findViewById<TextView>(R.id.avt_cp_base_iv_bubble_tips_message).text = tipMessage
        alpha = 1f
        visibility = VISIBLE
        // Only the right edge is padded, and each show() replaces the padding from the last tip.
        setPadding(0, 0, endPosition.toInt(), 0)
        with(AnimationExtension) {
            this@DashBoardBubbleTips.scaleIn(interpolator = BounceInterpolator(), duration = 100L)
        }
    }
}
