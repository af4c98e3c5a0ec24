/*
 * Wraps a rewarded ad and its MAX ad into a Displayed event and emits it on the shared reward
 * event stream.
 */
package unnamed

import com.applovin.mediation.MaxAd

class RewardAdDisplayedEmitter(private val rewardAd: RewardAd, private val maxAd: MaxAd) {
    suspend fun emit() {
        RewardedAdCache.rewardEvents.emit(
            MaxAdEvent.Displayed(
                ad = rewardAd, info = EstAdMetaData.fromMaxAd(maxAd)
            )
        )
    }
}
