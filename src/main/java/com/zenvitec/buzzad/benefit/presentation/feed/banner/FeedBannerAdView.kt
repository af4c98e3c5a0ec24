/*
 * Loads one ad of a unit through NativeAdLoader and shows its title inside a NativeAdView. It
 * forwards the load result, the impression and the click to a FeedBannerAdEventListener. On
 * success it runs show first and then onAdLoaded; on failure it wraps the AdError's type and
 * message in an ApiException. onDestroy sets a flag that both load callbacks check, so a reply
 * that arrives later adds no views and calls no listener.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/** A banner of one ad of a unit, loaded from the ad server. */
class FeedBannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Set only by onDestroy and never cleared; once it is true, every load reply is dropped.
     */
    private var destroyed = false

    fun load(unitId: String, listener: FeedBannerAdEventListener) {
        NativeAdLoader(unitId).loadAds(object : NativeAdLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(ads: MutableCollection<NativeAd>) {
                if (destroyed) return
                // NativeAdLoader sends an empty result to onLoadError, so this callback always has
                // at least one ad.
                show(ads.first(), listener)
                listener.onAdLoaded()
            }

            override fun onLoadError(adError: AdError) {
                if (!destroyed) listener.onAdLoadFailed(ApiException(adError.errorType, adError.message))
            }
        }, 1)
    }

    private fun show(nativeAd: NativeAd, listener: FeedBannerAdEventListener) {
        removeAllViews()
        val title = TextView(context).apply { text = nativeAd.ad.title }
        val adView = NativeAdView(context).apply { addView(title) }
        adView.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) = listener.onImpressed()
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) = listener.onClicked()
            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {}
            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {}
        })
        addView(adView)
        // Assigned after the event listener is added, because the nativeAd setter fires
        // onImpressed only to the listeners registered at that moment.
        adView.nativeAd = nativeAd
        adView.clickableViews = listOf(title)
    }

    fun onPause() {}

    fun onResume() {}

    fun onDestroy() {
        destroyed = true
        removeAllViews()
    }
}
