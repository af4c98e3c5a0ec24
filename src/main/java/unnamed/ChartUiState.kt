package unnamed

/**
 * What the chart screen reads from its state: whether the bottom banner shows.
 */
interface ChartUiState {
    val isBottomBannerVisible: Boolean
}
