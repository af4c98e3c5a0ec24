package unnamed

import com.applovin.mediation.MaxAd

/**
 * Suspends until rewardEvents accepts the reward event built from maxAd.
 */
suspend fun emitAdFlow(rewardAd: RewardAd, maxAd: MaxAd) {
	rewardEvents.emit(AdEvent3.Reward(rewardAd, EstAdMetaData.create(maxAd)))
}
