package unnamed

/**
 * 앨범 목록 네이티브 광고 상태 (NativeAdViewModel)
 *
 * @property adTags 한 번만 기록하는 노출 이벤트
 */
data class NativeAdState(
    val versionCode: Long,
    val adManager: AdPreferenceGate,
    val firstVisiblePosition: Int = 0,
    val itemCount: Int = 0,
    val displayMode: DisplayModeKey? = null,
    val isLoadMoreRequested: Boolean = false,
    val isLoading: Boolean = false,
    val isAdReady: Boolean = false,
    val isAdExpired: Boolean = false,
    val isPaidUser: Boolean = false,
    val adTags: Set<String> = emptySet(),
) {
    // 불러오는 중
    val isAdLoadPending: Boolean
        get() = isLoading

    // 광고를 불러올 차례: 더 보기 요청이 있고, 불러오는 중이 아니며, 유료 사용자나 광고 제거 하루가 아님
    val isAdShown: Boolean
        get() = isLoadMoreRequested && !isLoading && !isPaidUser && !adManager.updateVisibility()
}
