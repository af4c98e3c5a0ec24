/*
 * Creates a MaxInterstitialAd for the placement and registers itself as its listener. It turns the
 * SDK's load, display and hide events into the queue's IADLoaderCallback. requestAD must run and
 * onLoaded must arrive before show finds a ready ad, and release destroys that ad.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback

/**
 * A full-screen interstitial of the placement (its ad unit in the mediation SDK).
 * A placement the server left empty fails at once, so the queue goes on to the next one.
 */
open class InterstitialLoader(activity: Activity, placementID: String, callback: IADLoaderCallback) :
    ADLoaderBase(activity, placementID, callback), MaxAdListener {

    private var interstitialAd: MaxInterstitialAd? = null

    override fun requestAD() {
        // Code 0 is not the queue's stop code, so the queue goes on to its next loader.
        if (placementID.isEmpty()) {
            callback.onFailed(0)
            return
        }
        interstitialAd = MaxInterstitialAd(placementID, activity).also {
            it.setListener(this)
            it.loadAd()
        }
    }

    override fun show() {
        // showAd returns Unit, so the elvis branch runs only when no ad was created or it is not
        // ready yet. In that case the queue hears of a close that did not complete.
        interstitialAd?.takeIf { it.isReady }?.showAd(activity) ?: callback.onClosed(false)
    }

    override fun release() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun onAdLoaded(ad: MaxAd) = callback.onLoaded()

    override fun onAdDisplayed(ad: MaxAd) = callback.onOpened()

    /**
     * Any normal close counts as completed for an interstitial. Only a display failure or an
     * unready ad reports false.
     */
    override fun onAdHidden(ad: MaxAd) = callback.onClosed(true)

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) = callback.onFailed(error.code)

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = callback.onClosed(false)
}
