package com.zenvitec.buzzad.benefit.presentation.feed.banner

/** Hears what becomes of a feed banner's ad. */
interface FeedBannerAdEventListener {
    fun onAdLoadFailed(error: Throwable)
    fun onAdLoaded()
    fun onClicked()
    fun onImpressed()
}
