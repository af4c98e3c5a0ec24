/*
 * Publishes a Loaded event for this rewarded ad, with metadata built from the given MaxAd.
 */
package unnamed

import com.applovin.mediation.MaxAd

suspend fun RewardAd.emitAdLoaded(ad: MaxAd) {
    RewardedAdCache.rewardEvents.emit(
        MaxAdEvent.Loaded(
            ad = this,
            info = EstAdMetaData.fromMaxAd(ad)
        )
    )
}
