package unnamed

import com.dorvira.alsong.R

/**
 * State of the lyric search results: the lyrics found so far, their total count, the title shown
 * over an empty or failed search, and the flags of the loading, loaded, dialog and message views.
 */
data class LyricsUiState(
    val lyrics: List<Lyric> = emptyList(),
    val lyricCount: Int = 0,
    val titleRes: Int = R.string.search_lyric_result_header_idle,
    val isLoading: Boolean = false,
    val isLoaded: Boolean = false,
    val isDialogShown: Boolean = false,
    val message: String = "",
    val isMessageShown: Boolean = false,
    val nothingSearch: Boolean = false,
    val completeType: Int = 0,
)
