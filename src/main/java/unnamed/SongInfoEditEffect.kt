package unnamed

import android.net.Uri

/** What SongInfoEditViewModel asks of the song info screen (MusicInfoFragment). */
sealed class SongInfoEditEffect {
    /** Writing is allowed: the screen opens the tag edit dialog. */
    object CloseAction : SongInfoEditEffect()

    /** The song is gone: the screen closes. */
    object CloseRequest : SongInfoEditEffect()

    /** The screen asks the user's consent to write the media file at uri. */
    class SelectImage(val uri: Uri) : SongInfoEditEffect()
}
