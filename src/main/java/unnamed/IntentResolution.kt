package unnamed

import android.net.Uri

/**
 * What a launch intent asks for: nothing in particular, or a file to open on the main screen.
 */
sealed interface IntentResolution {
    data object None : IntentResolution

    data class Redirect(val uri: Uri) : IntentResolution
}
