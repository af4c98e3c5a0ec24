package unnamed

import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song

/**
 * State of the song pick screen (SongAddToAlbumFragment with LikeViewModel): the songs listed and
 * the ones picked, keyed by their position. [isLike] marks the pick opened from the liked songs,
 * which starts with nothing picked. Saving removes the picked songs from the likes when
 * [isRemoving], else writes them into [albumName].
 */
data class LikeState(
    val isLike: Boolean = false,
    val albumName: String = "",
    val songs: List<Song> = emptyList(),
    val likes: Map<Int, Song> = emptyMap(),
    val isRemoving: Boolean = false,
) {
    /** The picked songs in list order. */
    val selectedSongs: List<Song> get() = likes.toSortedMap().values.toList()

    /** The button that clears the pick shows while something is picked. */
    val showAddButton: Boolean get() = likes.isNotEmpty()

    val showBottomPadding: Boolean get() = showAddButton

    val titleRes: Int get() = if (isLike) R.string.main_album_like_title else R.string.song_context_menu_add_to_user_album

    val titleColorRes: Int get() = if (likes.isEmpty()) R.color.text_secondary else R.color.text_tint_primary_blue

    val subtitleRes: Int get() = if (likes.isEmpty()) R.string.multi_select_item_empty else R.string.action_menu_unselect_all
}

/** What the song pick screen asks LikeViewModel to do. */
sealed class LikeIntent {
    /** Starts the pick: nothing picked on the like list, every song picked on any other list. */
    object LoadLikes : LikeIntent()

    object Reset : LikeIntent()

    data class ToggleLike(val position: Int) : LikeIntent()

    object SaveAlbum : LikeIntent()
}

/** What the song pick screen is asked to do. */
sealed class LikeEffect {
    /** The pick changed: the rows redraw. */
    object Updated : LikeEffect()

    /** The first pick was made below the top: the list scrolls once laid out. */
    object ScrollToTop : LikeEffect()

    object Finish : LikeEffect()

    data class AlbumSaved(val result: SongTitleResult) : LikeEffect()

    data class ScrollBy(val dx: Int, val dy: Int) : LikeEffect()
}
