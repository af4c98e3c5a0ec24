package unnamed

import androidx.annotation.StringRes
import com.dorvira.alsong.R

/**
 * View model of the media scan tab (MediaScanFragment): each click becomes the effect the screen
 * shows. (MediaScanViewModel is the settings screen's.)
 */
class MediaScanFragmentViewModel : BaseViewModel<Unit, MediaScanEffect, Nothing>(Unit) {

    override fun handleIntent(intent: Nothing) {
    }

    /** The scan button: full scan or chosen folders. */
    fun startScanning() = emitEffect(MediaScanEffect.ShowScanOptions)

    fun onScanAllMediaClicked() = emitEffect(MediaScanEffect.ShowConfirmDialog)

    fun onScanFilesInFolderClicked() = emitEffect(MediaScanEffect.ShowFolderListDialog)

    fun onSetFolderClicked() = emitEffect(MediaScanEffect.OpenMediaScanSettings)

    fun onTimerClicked() = emitEffect(MediaScanEffect.OpenTimerSettings)

    fun onFaqClick() = emitEffect(MediaScanEffect.OpenUrl(R.string.media_scanning_faq_url))

    fun showNotice(@StringRes message: Int) = emitEffect(MediaScanEffect.ShowNotice(message))
}
