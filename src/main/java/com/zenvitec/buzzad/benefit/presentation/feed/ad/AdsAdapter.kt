/*
 * Creates and binds the feed's ad rows. onCreateViewHolder builds each row through onCreateView
 * and hooks listeners to it, and onBindView fills the row and hands the ad to its NativeAdView.
 * Subclasses can replace creation and binding and still keep the listener wiring.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * The feed's ad rows. The SDK's own row shows the ad's title, description and the reward it still
 * pays; a host gives its own rows by a subclass (FeedConfig.Builder.adsAdapterClass).
 */
open class AdsAdapter<VH : AdsAdapter.NativeAdViewHolder> {
    open class NativeAdViewHolder(itemView: NativeAdView) : RecyclerView.ViewHolder(itemView)

    /**
     * The listener reaches only rows created after it is set; rows made earlier keep whatever
     * listener they were made with.
     */
    private var onNativeAdEventListener: NativeAdView.OnNativeAdEventListener? = null

    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        onNativeAdEventListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val adView = onCreateView(parent)
        onNativeAdEventListener?.let { adView.addOnNativeAdEventListener(it) }
        // When the user takes part in the ad, the row is bound again with the same ad so that its
        // reward text clears. This listener is added after the host's listener.
        adView.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: com.zenvitec.buzzad.benefit.presentation.reward.RewardResult?) {}
            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
                onBindView(view, nativeAd)
            }
        })
        // This is always a plain NativeAdViewHolder cast to VH, so a subclass with its own holder
        // type must override this method.
        return NativeAdViewHolder(adView) as VH
    }

    open fun onBindViewHolder(holder: NativeAdViewHolder, nativeAd: NativeAd) {
        onBindView(holder.itemView as NativeAdView, nativeAd)
    }

    /** The row of one ad. */
    open fun onCreateView(parent: ViewGroup): NativeAdView {
        val adView = NativeAdView(parent.context)
        adView.addView(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(parent.context))
            addView(TextView(parent.context))
            addView(TextView(parent.context))
        })
        return adView
    }

    open fun onBindView(view: NativeAdView, nativeAd: NativeAd) {
        // Child 0 is the layout from onCreateView, whose three TextViews hold title, description
        // and reward. A reward of 30 shows +30, while a reward of 0 or less, or an ad already
        // taken part in, shows empty text.
        val row = view.getChildAt(0) as LinearLayout
        (row.getChildAt(0) as TextView).text = nativeAd.ad.title
        (row.getChildAt(1) as TextView).text = nativeAd.ad.description
        (row.getChildAt(2) as TextView).text = if (nativeAd.isParticipated || nativeAd.ad.reward <= 0) "" else "+${nativeAd.ad.reward}"
        view.nativeAd = nativeAd
        // The whole three-line block is the area that responds to taps.
        view.clickableViews = listOf(row)
    }
}
