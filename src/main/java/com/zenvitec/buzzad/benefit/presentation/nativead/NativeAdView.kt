/*
 * Binds one NativeAd to a container and turns a click on its chosen clickable views into the ad
 * flow. The listeners hear the click and the landing url opens. If the ad still pays and has not
 * been joined, the reward is requested on NativeAdLoader's pool. Setting nativeAd reports an
 * impression only to listeners already added, so listeners must be added first. The reward reply
 * returns on the main thread and marks the ad participated before onParticipated and onRewarded
 * fire.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/**
 * Holds a bound ad: a tap on one of its clickable views opens the ad's landing page and asks the
 * server for its reward; the listeners hear each step.
 */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnNativeAdEventListener {
        fun onImpressed(view: NativeAdView, nativeAd: NativeAd)
        fun onClicked(view: NativeAdView, nativeAd: NativeAd)
        fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd)
        fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?)
        fun onParticipated(view: NativeAdView, nativeAd: NativeAd)
    }

    private val listeners = ArrayList<OnNativeAdEventListener>()

    /**
     * The ad whose reward request is in flight. Another tap on the same ad while this is set
     * starts no second request.
     */
    private var requestingAd: NativeAd? = null

    var nativeAd: NativeAd? = null
        set(value) {
            field = value
            // Iterates over a copy, so a listener may add listeners during the callback.
            value?.let { ad -> listeners.toList().forEach { it.onImpressed(this, ad) } }
        }

    var mediaView: MediaView? = null

    var clickableViews: List<View> = emptyList()
        set(value) {
            // Click listeners are removed from the old views before the new ones are wired, so a
            // replaced view no longer triggers the ad.
            field.forEach { it.setOnClickListener(null) }
            field = value
            value.forEach { it.setOnClickListener { performAdClick() } }
        }

    fun addOnNativeAdEventListener(listener: OnNativeAdEventListener) {
        listeners.add(listener)
    }

    private fun performAdClick() {
        val ad = nativeAd ?: return
        listeners.toList().forEach { it.onClicked(this, ad) }
        ad.ad.landingUrl?.let {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // For example, an ad with reward 0, or one already participated, still opens its page but
        // requests nothing.
        if (ad.isParticipated || ad.ad.reward <= 0 || requestingAd === ad) return
        requestingAd = ad
        listeners.toList().forEach { it.onRewardRequested(this, ad) }
        val main = Handler(Looper.getMainLooper())
        NativeAdLoader.EXECUTOR.execute {
            val result = try {
                val answer = BuzzAdApi.requestReward(ad.unitId, BuzzAdBenefit.getUserProfile()?.userId, ad.ad.id)
                RewardResult(answer.getInt("reward"), answer.getInt("total_reward"))
            } catch (e: Exception) {
                null
            }
            main.post {
                // Cleared only if no other ad has taken its place. A failed request leaves the ad
                // unparticipated, so a later tap asks again.
                if (requestingAd === ad) requestingAd = null
                if (result != null) {
                    ad.isParticipated = true
                    listeners.toList().forEach { it.onParticipated(this, ad) }
                    listeners.toList().forEach { it.onRewarded(this, ad, result) }
                }
            }
        }
    }
}
