/*
 * Wraps a rewarded ad and its MAX ad into a revenue event, with metadata built from the MAX ad,
 * and emits it on the shared reward event stream.
 */
package unnamed

import com.applovin.mediation.MaxAd

class AdRevenueEmitter(private val rewardAd: RewardAd, private val maxAd: MaxAd) {
    suspend fun emit() {
        RewardedAdCache.rewardEvents.emit(
            MaxAdEvent.Revenue(
                ad = rewardAd,
                info = EstAdMetaData.fromMaxAd(maxAd)
            )
        )
    }
}
