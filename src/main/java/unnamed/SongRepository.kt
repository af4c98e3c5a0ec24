package unnamed

import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song

/**
 * The songs of the device's library as the app holds them (LocalSongRepository's loaded lists).
 */
object SongRepository {

    @JvmStatic
    fun getInstance(): SongRepository = this

    /** The library songs of these file paths. */
    fun findByPaths(paths: List<String>): List<LocalSong> =
        LocalSongRepository.getInstance().getSongsByPaths(paths)

    /** Takes songs out of the loaded library lists. */
    fun removeSongs(songs: List<Song>) {
        LocalSongRepository.getInstance().removeSongs(songs)
    }

    /** Songs whose files were deleted from the device leave the library. */
    fun deleteSongs(songs: List<Song>) {
        removeSongs(songs)
    }
}
