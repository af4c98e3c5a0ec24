package com.dorvira.alsong.removead

import unnamed.RewardAd

/**
 * 광고 제거 다이얼로그가 처리할 동작
 */
sealed class AdRemovalAction {
    class WatchAdClicked : AdRemovalAction()

    class ShowReward(val rewardAd: RewardAd) : AdRemovalAction()

    // 광고 없이 하루 광고 제거가 지급됨 (다이얼로그 닫기)
    class SoftInputMode : AdRemovalAction()
}
