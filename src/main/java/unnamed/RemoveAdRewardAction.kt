/*
 * Remove-ad reward screen actions: close with a rewarded flag, show an ad, or wait.
 */
package unnamed

sealed class RemoveAdRewardAction {
    data class Dismiss(val isRewarded: Boolean) : RemoveAdRewardAction()
    data class ShowReward(val rewardAd: RewardAd) : RemoveAdRewardAction()
    class Loading : RemoveAdRewardAction()
}
