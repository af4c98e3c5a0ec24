/*
 * Emits a reward-earned event, with metadata built from the MaxAd, to RewardedAdCache.
 */
package unnamed

import com.applovin.mediation.MaxAd

suspend fun emitAdFlow(rewardAd: RewardAd, maxAd: MaxAd) {
	RewardedAdCache.rewardEvents.emit(MaxAdEvent.RewardEarned(rewardAd, EstAdMetaData.fromMaxAd(maxAd)))
}
