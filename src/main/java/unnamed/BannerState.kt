package unnamed

/**
 * Where the chart's banner ad is in its load/show cycle.
 */
enum class BannerState {
    IDLE,
    LOADING,
    LOAD_SUCCEED,
    LOAD_FAILED,
    SHOW_SUCCEED,
    SHOW_FAILED,
}
