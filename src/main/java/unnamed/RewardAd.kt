package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * AppLovin MAX 보상형 광고 단위
 */
class RewardAd(val unitId: String) {
    val isReady: Boolean
        get() = MaxRewardedAd.getInstance(unitId, AppContextProvider.getApplicationContext()).isReady

    /**
     * 광고를 불러오고, 불러온 광고를 돌려준다 (실패하면 예외)
     */
    suspend fun load(onLoadStart: () -> Unit): MaxAd =
        suspendCancellableCoroutine { continuation ->
            val rewardedAd = MaxRewardedAd.getInstance(unitId, AppContextProvider.getApplicationContext())
            rewardedAd.setListener(object : MaxRewardedAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    if (continuation.isActive) continuation.resume(ad)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    if (continuation.isActive) continuation.resumeWithException(IllegalStateException(error.message))
                }

                override fun onAdDisplayed(ad: MaxAd) {}

                override fun onAdHidden(ad: MaxAd) {}

                override fun onAdClicked(ad: MaxAd) {}

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {}
            })
            onLoadStart()
            rewardedAd.loadAd()
        }
}
