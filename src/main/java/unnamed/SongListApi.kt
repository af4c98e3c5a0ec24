package unnamed

import com.dorvira.alsong.common.Song
import io.reactivex.Observable

/** The now-playing list: what it plays, and its repeat and shuffle settings. */
interface SongListApi {
    fun observeState(): Observable<PlaybackState>

    fun addSongs(songs: MutableList<Song>): Int

    fun addSong(song: Song): Boolean

    /** Replaces the queue with songs, starting at song (or the first). */
    fun playList(songs: List<Song>, song: Song?): Boolean

    fun removeSongs(songs: List<Song>)

    fun clearQueue()

    /** Shuffle: takes the stored setting over. */
    fun refreshSettings()

    /** Repeat: moves to the next mode. */
    fun refreshRepeatMode()
}
