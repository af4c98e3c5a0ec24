/*
 * Turns the MAX callbacks of one rewarded ad into events on RewardedAdCache.rewardEvents. It also
 * keeps that ad's reload count in step with its loads.
 */
package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import kotlinx.coroutines.launch

/**
 * MAX callbacks of one rewarded ad, published on RewardedAdCache.rewardEvents. A failed load is
 * tried again later when MaxAdManager.load gave it retry bounds.
 */
class RewardedAdListener(private val rewardAd: RewardAd) : MaxRewardedAdListener {
    /**
     * Each callback emits from a coroutine on mainScope, because emit suspends while the MAX
     * callbacks do not.
     */
    private fun launch(block: suspend () -> Unit) {
        RewardedAdCache.mainScope.launch { block() }
    }

    override fun onAdLoaded(ad: MaxAd) {
        launch { rewardAd.emitAdLoaded(ad) }
        // A successful load resets the failure count, so the next failure waits only the base
        // delay again.
        RewardedAdCache.listeners[rewardAd]?.attempts = 0
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        launch { RewardedAdCache.rewardEvents.emit(MaxAdEvent.LoadFailed(rewardAd, ErrorMapping.toAdError(error))) }
        // A retry is scheduled only when listeners holds a RetryState for this ad. Without one,
        // the failure is published and nothing more happens.
        val retryState = RewardedAdCache.listeners[rewardAd] ?: return
        // For example, with delay 1000 and maxDelay 8000, failures in a row wait 1000, 2000, 4000,
        // 8000, then 8000 again.
        val delayMillis = retryState.nextDelay()
        // The retry job is stored in jobs under this ad, replacing any job already mapped to it.
        RewardedAdCache.jobs[rewardAd] = RewardedAdCache.mainScope.launch { RewardDelayLambda(delayMillis, rewardAd)() }
    }

    override fun onAdDisplayed(ad: MaxAd) = launch { RewardAdDisplayedEmitter(rewardAd, ad).emit() }

    override fun onAdHidden(ad: MaxAd) =
        launch { RewardedAdCache.rewardEvents.emit(MaxAdEvent.Hidden(rewardAd, EstAdMetaData.fromMaxAd(ad))) }

    override fun onAdClicked(ad: MaxAd) =
        launch { RewardedAdCache.rewardEvents.emit(MaxAdEvent.Clicked(rewardAd, EstAdMetaData.fromMaxAd(ad))) }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = launch { rewardAd.emitRewardRevenue(error, ad) }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) = launch { emitAdFlow(rewardAd, ad) }
}
