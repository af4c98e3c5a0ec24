package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

/** A screen that shows an interstitial ad of a unit over itself, and closes it. */
interface FeedInterstitialAdExhibitor {
    fun showInterstitialAd(adUnitId: String)

    fun closeInterstitialAd()
}
