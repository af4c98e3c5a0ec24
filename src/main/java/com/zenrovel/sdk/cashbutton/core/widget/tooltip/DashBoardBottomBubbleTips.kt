/*
 * Shows a bubble tip with the total offer-wall reward still available, but only to a user with no
 * coins, when a stored tips flag allows it. The view starts hidden with only its left arrow shown.
 * show() runs its guards and then makes an asynchronous request through ApiAdvertising. On success
 * it stores today's day of year, fills in the message and plays a bounce scale-in. dismiss()
 * clears the text and hides the view again. A failed request changes nothing.
 */
package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import org.joda.time.DateTime

/**
 * The host context must be an Activity, because show() casts it to one without checking.
 */
class DashBoardBottomBubbleTips(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object { internal const val NAME = "DashBoardBottomBubbleTips" }

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_dash_board_bubble_tool_tips, this)
        visibility = GONE
        findViewById<ImageView>(R.id.avt_cp_base_iv_bubble_tips_left_arrow).visibility = VISIBLE
        findViewById<ImageView>(R.id.avt_cp_base_iv_bubble_tips_right_arrow).visibility = GONE
        findViewById<ImageView>(R.id.avt_cp_base_iv_bubble_tips_close).setOnClickListener { dismiss() }
    }

    /**
     * Does nothing when the view is already hidden. Clearing the text and zeroing alpha put the
     * view back in the state that init leaves it in.
     */
    fun dismiss() {
        if (visibility == VISIBLE) {
            findViewById<TextView>(R.id.avt_cp_base_iv_bubble_tips_message).text = ""
            visibility = GONE
            alpha = 0f
        }
    }

    fun show() {
        val activity = context as Activity
        // The day of year (1 to 366) is read when show() is called, not when the response arrives.
        // That value is what gets saved as the date the tip was shown.
        val today = DateTime.now().dayOfYear().get()
        // Any positive coin balance returns here, before any network call is made.
        if (AppDataStore.Coin.balance > 0) {
            LogTracer.i { "$NAME -> requestOfferWallAvailableRewardTips AppDataStore.Coin.balance > 0 " }
            return
        }
        if (!PrefRepository.Tips.hasOfferWallTotalRewardTips) {
            LogTracer.i { "$NAME -> requestOfferWallAvailableRewardTips !PrefRepository.Tips.hasOfferWallTotalRewardTips ${PrefRepository.Tips.showOfferwallTotalRewardDateTime}" }
            return
        }
        // This is checked again in the callback, because the activity can finish while the request
        // is in flight.
        if (activity.isFinishing) {
            LogTracer.i { "$NAME -> activity.isFinishing " }
            return
        }
        ApiAdvertising.getOfferwallsAvailableReward(
            object : IEnvelopeCallback<ResOfferWallAvailableReward> {
                override fun onSuccess(success: ResOfferWallAvailableReward) {
                    if (activity.isFinishing) return
                    showOfferWallAvailableRewardTips(success.totalAvailableReward.toLocale)
                }

                private fun showOfferWallAvailableRewardTips(totalAvailableReward: String) {
                    LogTracer.i { "$NAME -> show()" }
                    // The show date is saved before the view is filled, whatever happens
                    // afterwards.
                    PrefRepository.Tips.showOfferwallTotalRewardDateTime = today
                    findViewById<TextView>(R.id.avt_cp_base_iv_bubble_tips_message).text =
                        String.format(
                            context.getString(R.string.zenrovel_string_offerwall_tips_available_reward),
                            totalAvailableReward
                        )
                    alpha = 1f
                    visibility = VISIBLE
                    with(AnimationExtension) {
                        this@DashBoardBottomBubbleTips.scaleIn(interpolator = BounceInterpolator(), duration = 100L)
                    }
                }

                // On failure the bubble stays as it was and nothing retries.
                override fun onFailure(failure: EnvelopeFailure) {}
            })
    }
}
