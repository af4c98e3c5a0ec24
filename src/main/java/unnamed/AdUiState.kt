package unnamed

/**
 * 목록 네이티브 광고 상태 (PaidUserAdViewModel)
 *
 * @property shouldLoad 광고를 새로 불러와야 함 (불러오기 성공 시 false)
 * @property isInBanner 광고 뷰가 목록에 보임
 * @property currentMode 마지막으로 적용한 표시 모드
 * @property loggedEvents 한 번만 기록하는 노출 이벤트
 */
data class AdUiState(
    val appVersionInfo: Long,
    val preferenceCheckUtills: AdPreferenceGate,
    val shouldLoad: Boolean = true,
    val isInBanner: Boolean = false,
    val isPaidMember: Boolean = false,
    val firstVisiblePosition: Int = 0,
    val itemCount: Int = 0,
    val currentMode: DisplayModeKey? = null,
    val loggedEvents: Set<String> = emptySet(),
    val isProcessFinished: Boolean = false,
) {
    // 유료 사용자이거나 광고 제거 하루가 적용 중이면 광고를 숨긴다
    val shouldHideAd: Boolean
        get() = isPaidMember || preferenceCheckUtills.updateVisibility()

    val shouldShowAd: Boolean
        get() = !shouldHideAd

    // 광고 뷰가 보이는 중이라 표시 모드를 정할 수 있음
    val isReady: Boolean
        get() = shouldShowAd && isInBanner
}
