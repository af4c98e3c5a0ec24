package unnamed

import com.dorvira.alsong.common.Song

sealed interface LyricSearchIntent {
    /** Search for the song with the typed title and artist. */
    data class CompleteSong(
        val song: Song,
        val completeType: Int,
        val nothingLyricSearch: Boolean,
    ) : LyricSearchIntent
}
