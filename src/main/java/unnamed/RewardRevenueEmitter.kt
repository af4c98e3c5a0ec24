/*
 * Publishes a DisplayFailed event for this reward ad to the shared rewardEvents stream, carrying
 * the mapped error and the ad's metadata.
 */
package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

suspend fun RewardAd.emitRewardRevenue(
        error: MaxError, ad: MaxAd
    ) {
        RewardedAdCache.rewardEvents.emit(
            MaxAdEvent.DisplayFailed(
                ad = this,
                error = ErrorMapping.toAdError(error, ad),
                info = EstAdMetaData.fromMaxAd(ad)
            )
        )
    }
