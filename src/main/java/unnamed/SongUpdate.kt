/*
 * Closed set of song updates: a busking-use flag, idle, completed artist ranking results, or an
 * error code.
 */
package unnamed

sealed class SongUpdate {
    data class MusicBuskingSongUpdate(
        val buskingUse: Boolean,
    ) : SongUpdate()

    sealed class Idle : SongUpdate()

    data class RankingRelativeSongsComplete(
        val artist: String? = null,
        val artistRankingList: List<RankingArtistItem>? = null,
    ) : SongUpdate()

    data class RankingRelativeSongsEvvirenError(val errCode: Int) : SongUpdate()
}
