package unnamed

/**
 * What the settings screen asks its view model to do.
 */
sealed class MediaScanIntent {
    object StartScan : MediaScanIntent()

    object StopScan : MediaScanIntent()

    data class ToggleScanning(val isMediaScanningNow: Boolean) : MediaScanIntent()
}
