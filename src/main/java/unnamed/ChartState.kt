/*
 * Immutable chart screen state in which every flag starts false and the banner starts IDLE.
 */
package unnamed

data class ChartState(
    override val isBottomBannerVisible: Boolean = false,
    val isBannerRemovalTracked: Boolean = false,
    val bannerState: BannerState = BannerState.IDLE,
    val isYoutubeSearchViewVisible: Boolean = false
) : ChartUiState
