/*
 * After waiting delayMillis, fires the reward event on the main scope without awaiting it, then
 * loads the cached or new ad.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDelayLambda(
    private val delayMillis: Long,
    private val reward: RewardAd,
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        RewardedAdCache.mainScope.launch {
            emitRewardEvent(reward)
        }
        RewardedAdCache.getOrCreateAd(reward).loadAd()
    }
}
