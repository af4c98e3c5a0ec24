/*
 * Obtains the placement's MaxRewardedAd through getInstance, listens to it and reports load,
 * display and close to the queue. The reward event only sets a flag, and the hide event passes
 * that flag on as onClosed's completed value.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.rewardvideo

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback

/** a rewarded video of the placement; it closes completed only when the user earned the reward */
class RewardVideoLoader(activity: Activity, placementID: String, callback: IADLoaderCallback) :
    ADLoaderBase(activity, placementID, callback), MaxRewardedAdListener {

    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Starts false, so an ad hidden before any reward event reports that it was not completed.
     */
    private var rewarded = false

    override fun requestAD() {
        if (placementID.isEmpty()) {
            callback.onFailed(0)
            return
        }
        // The listener is set before loadAd, so the load result of this request reaches this
        // loader.
        rewardedAd = MaxRewardedAd.getInstance(placementID, activity).also {
            it.setListener(this)
            it.loadAd()
        }
    }

    override fun show() {
        // When no ad is ready, the elvis branch reports a close that did not complete, so the
        // queue still hears back from show.
        rewardedAd?.takeIf { it.isReady }?.showAd(activity) ?: callback.onClosed(false)
    }

    override fun release() {
        // Detaching the listener stops later events of that rewarded ad from reaching this
        // released loader.
        rewardedAd?.setListener(null)
        rewardedAd = null
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        rewarded = true
    }

    override fun onAdLoaded(ad: MaxAd) = callback.onLoaded()

    override fun onAdDisplayed(ad: MaxAd) = callback.onOpened()

    override fun onAdHidden(ad: MaxAd) = callback.onClosed(rewarded)

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) = callback.onFailed(error.code)

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = callback.onClosed(false)
}
