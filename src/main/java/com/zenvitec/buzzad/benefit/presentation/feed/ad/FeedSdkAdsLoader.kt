package com.zenvitec.buzzad.benefit.presentation.feed.ad

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * Loads the feed's ad-network ads, each once. No ad network's SDK is part of this build, so an
 * attempt leaves the ad without a renderer (unfilled).
 */
class FeedSdkAdsLoader {
    interface SdkLoadEventListener {
        fun onComplete()
        fun onNotifyItemChanged(itemIndex: Int)
        fun onSdkAdsNoFill()
    }

    private val renderers = HashMap<NativeAd, SdkRenderer?>()

    fun loadAds(items: List<FeedListItem>, listener: SdkLoadEventListener) {
        items.forEachIndexed { index, item ->
            if (item is FeedListItem.SdkAd && !renderers.containsKey(item.nativeAd)) {
                renderers[item.nativeAd] = null
                listener.onNotifyItemChanged(index)
            }
        }
        if (isAdnFilled()) listener.onComplete() else listener.onSdkAdsNoFill()
    }

    fun getSdkRenderer(nativeAd: NativeAd): SdkRenderer? = renderers[nativeAd]

    fun hasAdLoadAttempted(nativeAd: NativeAd): Boolean = renderers.containsKey(nativeAd)

    /** Whether any ad network filled an ad. */
    fun isAdnFilled(): Boolean = renderers.values.any { it != null }

    fun clear() {
        renderers.clear()
    }
}
