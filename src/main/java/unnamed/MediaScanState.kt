package unnamed

/**
 * The settings screen's state: whether a media scan is running, and hasError, set when the user is
 * not a paid user (or the check failed), which shows the remove-ads entry.
 */
data class MediaScanState(
    val isMediaScanning: Boolean = false,
    val hasError: Boolean = false,
)
