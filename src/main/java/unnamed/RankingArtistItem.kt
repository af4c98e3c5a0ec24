package unnamed

/**
 * A ranked song of an artist, as RankingSyncManager lists it after the extended tagging search.
 * All fields are text; rank must hold a number, since the list is sorted by its value.
 */
data class RankingArtistItem(
    val evvirenId: String,
    val rank: String,
    val artist: String,
    val title: String,
)
