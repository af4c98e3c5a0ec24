/*
 * Renders a ticket acquire button whose text, colors, icon and background depend on the ticket
 * type and on whether ticketCount is above zero. The host calls initialize with an Activity and a
 * type; both that call and every ticketCount assignment re-run setView, which reads the limit
 * count and period for the chosen type from AppConstants settings. A debounced tap on the content
 * layout goes to landingActivity, which opens the cash or RV ticket acquire screen only while at
 * least one ticket is available.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.ui.ticket.CashTicketAcquireActivity
import com.zenrovel.sdk.cashbutton.ui.ticket.RvTicketAcquireActivity
import org.joda.time.LocalTime

class TicketAcquireButtonView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        const val NAME = "TicketAcquirButton"
        /**
         * Values for the type argument of initialize; any other value takes the RV branch in every
         * getter, but landingActivity then opens nothing because its when has no matching branch.
         */
        const val TYPE_CASH_TICKET = 1
        const val TYPE_RV_TICKET = 2
    }

    private var mClickListener: OnClickListener? = null
    private var activity: Activity? = null
    /**
     * Defaults to the cash type, so a ticketCount assignment made before initialize still renders
     * with cash settings.
     */
    private var acquirType: Int = TYPE_CASH_TICKET

    /**
     * Every assignment, even of an unchanged value, redraws the whole view through setView.
     */
    var ticketCount: Int = 0
        set(value) {
            field = value
            setView()
        }
        get() = field

    /**
     * A count of zero or below greys the button out and makes taps do nothing.
     */
    val isTicketAcquire: Boolean
        get() = ticketCount > 0

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.avtcb_ly_component_ticket_acquire_button, this)
        // The debounce helper wraps the tap, so only the content layout reacts to taps and rapid
        // repeat taps are filtered before landingActivity runs.
        findViewById<RelativeLayout>(R.id.avt_acquire_ly_content).setOnClickWithDebounce {
            landingActivity()
        }
    }

    /**
     * Can be called again to switch type; the Activity is stored and later used to start the
     * acquire screens.
     */
    fun initialize(_activity: Activity, _type: Int) {
        activity = _activity
        acquirType = _type
        setView()
    }

    private fun landingActivity() {
        if (!isTicketAcquire) {
            return
        }
        when (acquirType) {
            TYPE_CASH_TICKET -> {
                // activity stays null until initialize runs, so taps before that start nothing.
                activity?.let {
                    CashTicketAcquireActivity.start(it)
                }
            }

            TYPE_RV_TICKET -> {
                activity?.let {
                    RvTicketAcquireActivity.start(it)
                }
            }
        }


    }

    /**
     * Looks up each child by id on every call and overwrites text, color, icon and background from
     * the current type and count; it relies on the layout inflated in init.
     */
    private fun setView() {
        LogTracer.i {
            "Ticket_$acquirType count :${ticketCount} // ${getTicketLimitCount()} isTicketAcquire: ${isTicketAcquire} ${getAcquireConditionDescription(getTicketLimitCount())}"
        }

        findViewById<TextView>(R.id.avt_acquire_tv_des).apply {
            text = getAcquireConditionDescription(getTicketLimitCount())
        }
        findViewById<TextView>(R.id.avt_acquire_tv_title).apply {
            text = getTitle()
        }
        findViewById<TextView>(R.id.avt_acquire_tv_sub_title).apply {
            text = getSubTitle()
        }

        findViewById<TextView>(R.id.avt_acquire_tv_ticket_count).apply {
            text = getCountStr(ticketCount)
        }

        findViewById<TextView>(R.id.avt_acquire_tv_ticket_limit_count).apply {
            text = getLimitCountStr(getTicketLimitCount())
        }

        findViewById<TextView>(R.id.avt_acquire_tv_des).apply {
            setTextColor(getTextColor())
        }

        findViewById<TextView>(R.id.avt_acquire_tv_title).apply {
            setTextColor(getTextColor())
        }

        findViewById<TextView>(R.id.avt_acquire_tv_sub_title).apply {
            setTextColor(getTextColor())
        }
        findViewById<TextView>(R.id.avt_acquire_tv_ticket_count).apply {
            setTextColor(getTextColor())
        }
        findViewById<TextView>(R.id.avt_acquire_tv_ticket_limit_count).apply {
            setTextColor(getTextColor())
        }

        findViewById<ImageView>(R.id.avt_acquire_bt_ticket).apply {
            setImageResource(getButtonIconResID())
        }

        findViewById<RelativeLayout>(R.id.avt_acquire_ly_content).apply {
            setBackgroundResource(getBgDrawableResID())
        }
    }

    @DrawableRes
    private fun getBgDrawableResID(): Int {
        // The background and text color switch together on isTicketAcquire, so the enabled and
        // disabled looks stay consistent.
        return if (isTicketAcquire) R.drawable.avtcb_shp_rt_ff9100_r4 else R.drawable.avtcb_shp_rt_c1bfd4_r4
    }

    @ColorInt
    private fun getTextColor(): Int {
        return if (isTicketAcquire) Color.parseColor("#ffffffff") else Color.parseColor("#8a98a7")
    }

    @DrawableRes
    private fun getButtonIconResID(): Int {
        if (acquirType == TYPE_CASH_TICKET) {
            return if (isTicketAcquire) R.drawable.avtcb_ic_acquire_ticket_on else R.drawable.avtcb_ic_acquire_ticket_off
        } else {
            return if (isTicketAcquire) R.drawable.avtcb_ic_acquire_rv_ticket_on else R.drawable.avtcb_ic_acquire_rv_ticket_off
        }

    }

    /**
     * With a limit of 5 and a count of 2, the count label reads 2 and the limit label reads /5.
     */
    private fun getCountStr(count: Int): String {
        return "$count"
    }

    private fun getLimitCountStr(limitCount: Int): String {
        return "/${limitCount}"
    }

    /**
     * The type check here, in getPeriod and in getSubTitle treats every non-cash type as RV.
     */
    private fun getTicketLimitCount(): Int {
        return if (acquirType == TYPE_CASH_TICKET) AppConstants.Setting.App.cashTicket.limitCount else AppConstants.Setting.App.rvTicket.limitCount
    }

    private fun getPeriod(): Int {
        return if (acquirType == TYPE_CASH_TICKET) AppConstants.Setting.App.cashTicket.period else AppConstants.Setting.App.rvTicket.period
    }

    private fun getTitle(): String {
        return context.getString(R.string.zenrovel_string_button_acquire_ticket)
    }

    private fun getSubTitle(): String {
        return if (acquirType == TYPE_CASH_TICKET) context.getString(R.string.zenrovel_string_button_touch_for_acquire_ticket) else context.getString(
            R.string.zenrovel_string_button_rv_for_acquire_ticket
        )
    }

    // Formats the period (in seconds) as hours and minutes
    private fun getTicketAcquireTime(): String {
        // The period in seconds is added to midnight; for example 5400 gives 1 hour 30 minutes and
        // the text 1시간30분, leftover seconds are dropped, and a period under 60 yields an empty
        // string.
        val time = LocalTime(0, 0).plusSeconds(getPeriod())
        var ticketAcquireTime = ""
        if (time.hourOfDay > 0) {
            ticketAcquireTime += "${time.hourOfDay}시간"
        }
        if (time.minuteOfHour > 0) {
            ticketAcquireTime += "${time.minuteOfHour}분"
        }
        return ticketAcquireTime
    }

    /**
     * The formatted period is passed as the first format argument and the limit count as the
     * second, so the string resource must consume them in that order.
     */
    private fun getAcquireConditionDescription(limitCount: Int): String {
        return String.format(
            context.getString(R.string.zenrovel_string_cash_ticket_acquire_button_condition_description),
            getTicketAcquireTime(), limitCount
        )
    }
}
