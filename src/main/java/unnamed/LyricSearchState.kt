package unnamed

/**
 * The lyric search form: the title and artist typed in.
 */
data class LyricSearchState(
    val title: String = "",
    val artist: String = "",
)
