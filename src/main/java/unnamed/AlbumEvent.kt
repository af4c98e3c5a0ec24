package unnamed

import androidx.annotation.StringRes
import com.dorvira.alsong.common.Song

/**
 * What the album screens are asked to do: the new-album screen (AlbumListViewModel) and the
 * album info screen (SelectionViewModel).
 */
abstract class AlbumEvent {
    /** Asks for the new album's name. */
    object ShowAddDialog : AlbumEvent()

    /** Leaves the screen. */
    object Close : AlbumEvent()

    data class ShowToast(@StringRes val message: Int) : AlbumEvent()

    data class AddToAlbum(val songs: List<Song>) : AlbumEvent()

    object OpenPlayer : AlbumEvent()

    data class ShowInfo(val song: Song) : AlbumEvent()

    data class SetArtwork(val song: Song) : AlbumEvent()
}

/** What the new-album screen asks AlbumListViewModel to do. */
sealed class AlbumListIntent {
    object RequestAlbums : AlbumListIntent()
}

/** State of an album list: the album names and what the screen shows for them. */
interface AlbumListState {
    val albumList: List<String>
    val hasAlbums: Boolean
    val empty: Boolean
    val addingAllowed: Boolean
}
