package unnamed

/**
 * 플레이어 화면 상태 (AdBannerViewModel)
 */
data class PlayerState(
    val playbackPosition: Int = 0,
    val isLanguageMode: Boolean = false,
    val hasLyrics: Boolean = false,
    val isBottomBannerVisible: Boolean = false,
    val isBannerRemovalTracked: Boolean = false,
)
