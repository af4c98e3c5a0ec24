package unnamed

import androidx.annotation.StringRes

/** State of a song info edit form: valid when every field it needs is filled. */
interface SongInfoState {
    val isValid: Boolean
}

/** What the song info edit sheet is asked to do by SongFileInfoViewModel. */
sealed class SongInfoEvent {
    data class ShowMessage(@StringRes val message: Int) : SongInfoEvent()

    /** Fills both inputs with the song's values. */
    data class UpdateFields(val title: String, val artist: String) : SongInfoEvent()

    /** Puts the cleaned text back into the title input with the cursor at [selection]. */
    data class SetTitle(val text: String, val selection: Int) : SongInfoEvent()

    /** Puts the cleaned text back into the artist input with the cursor at [selection]. */
    data class SetArtist(val text: String, val selection: Int) : SongInfoEvent()

    object Saved : SongInfoEvent()

    object Cancelled : SongInfoEvent()
}

/** Intents of SongFileInfoViewModel; the sheet calls its methods directly, so there are none. */
sealed interface SongFileInfoIntent
