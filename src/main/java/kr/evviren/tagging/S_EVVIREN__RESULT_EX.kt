/*
 * Read-only result returned by the extended native call; defaults on every field give a
 * no-argument constructor.
 */
package kr.evviren.tagging

data class S_EVVIREN__RESULT_EX(
    val album_id: Int = 0,
    val nLenAlbumMusicList: Int = 0,
    val AlbumMusicList: String? = null,
    val artist_id: Int = 0,
    val nLenArtistMusicList: Int = 0,
    val ArtistMusicList: String? = null,
    val err_code: Int = 0
)
