package unnamed

import com.dorvira.alsong.common.Song

/**
 * One-off effects of the lyric search results (LyricsViewModel).
 */
sealed interface LyricEvent {
    data object RetryLyricEdit : LyricEvent
    /** The total count is known: page through that many results. */
    data class LyricCount(val count: Int) : LyricEvent
    data class ShowToast(val message: Int) : LyricEvent
    /** Open the chosen lyric's result screen. */
    data class OpenLyricSearch(
        val lyric: Lyric,
        val song: Song?,
        val nothingSearch: Boolean,
        val completeType: Int,
    ) : LyricEvent
    data object Dismiss : LyricEvent
    data object Close : LyricEvent
    data object Retry : LyricEvent
}
