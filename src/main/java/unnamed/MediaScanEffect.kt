package unnamed

import androidx.annotation.StringRes

/**
 * What the media scan screen is asked to show or open.
 */
sealed class MediaScanEffect {
    data class ShowNotice(@StringRes val message: Int) : MediaScanEffect()

    /** The folder filter settings (which folders the library lists). */
    object OpenMediaScanSettings : MediaScanEffect()

    /** Full scan or scan of chosen folders. */
    object ShowScanOptions : MediaScanEffect()

    object OpenTimerSettings : MediaScanEffect()

    data class OpenUrl(@StringRes val urlRes: Int) : MediaScanEffect()

    /** Asks before a full scan. */
    object ShowConfirmDialog : MediaScanEffect()

    /** Lets the user pick the folders to scan. */
    object ShowFolderListDialog : MediaScanEffect()
}
