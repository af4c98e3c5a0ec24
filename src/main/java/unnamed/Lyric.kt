package unnamed

/**
 * One lyric found by a search: its id, title, artist and register date.
 */
data class Lyric(val id: String, val title: String, val artist: String, val date: String)
