package unnamed

sealed class AdEvent2 {
    data class Dismiss(val isRewarded: Boolean) : AdEvent2()
    data class ShowReward(val rewardAd: RewardAd) : AdEvent2()
    /**
     * Loading is a plain class, so instances compare by identity.
     */
    class Loading : AdEvent2()
}
