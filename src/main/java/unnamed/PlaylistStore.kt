package unnamed

import com.dorvira.alsong.common.Song
import java.util.concurrent.ConcurrentHashMap

/** The song lists the media browser last showed, by key, so a tapped item can be played from its list. */
object PlaylistStore {
    private val lists = ConcurrentHashMap<String, List<Song>>()

    fun put(key: String, songs: List<Song>) {
        lists[key] = songs
    }

    fun get(key: String): List<Song>? = lists[key]
}
