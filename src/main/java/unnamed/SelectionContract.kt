package unnamed

import androidx.annotation.StringRes
import com.dorvira.alsong.common.Song

/** State of the song selection screen: the songs listed and the ones selected among them. */
data class SelectionState(
    val songList: List<Song> = emptyList(),
    val selectedSongs: List<Song> = emptyList(),
)

/** What the song selection screen asks SelectionViewModel to do. */
sealed interface SelectionIntent

object SelectionIntents {
    data class ShowMessage(@StringRes val messageResId: Int) : SelectionIntent

    data class SetSongList(val songList: List<Song>) : SelectionIntent

    data class SelectSongs(val selectedSongs: List<Song>) : SelectionIntent

    data class RemoveSong(val selectedSong: Song?) : SelectionIntent

    object ClearSelection : SelectionIntent
}
