package unnamed

/**
 * 하루 광고 제거 보상 화면 상태: 준비 중, 광고를 기다리는 중, 오류
 */
sealed class RemoveAdRewardUiState {
    class Loading : RemoveAdRewardUiState()

    class AwaitingAd : RemoveAdRewardUiState()

    class Error : RemoveAdRewardUiState()
}
