package unnamed

/**
 * What saving songs into a user album did: how many songs were added, whether every given song
 * was in the album already, and the album's name.
 */
data class SongTitleResult(
    val insertedCount: Int,
    val isDuplicate: Boolean = false,
    val albumName: String,
)
