package unnamed

import com.dorvira.alsong.common.LocalRealmItem
import com.dorvira.alsong.common.Song
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort

/**
 * Play statistics from each song's play count and last play (its LocalRealmItem, counted when the
 * song starts playing), of the library's songs last played within the listening period of the
 * settings, a week or a month: the songs played most recently first, and the songs played most
 * often first.
 */
object PlayStats {

    class SongEntry(val song: Song, val count: Int, val playedAt: Long)

    class Stats(val recentlyPlayed: List<SongEntry>, val mostPlayed: List<SongEntry>)

    fun getStats(): Stats {
        val period = Prefs.getLongPref(AppContextProvider.getContext(), "listeningLogAliveTimeLong", 30 * 24 * 3_600_000L)
        // the library keeps a song's id in Song.artist
        val songs = LocalSongRepository.getInstance().loadAllSongs().associateBy { it.artist }
        val recent = RealmManager.getRealm()
            .query<LocalRealmItem>("lastPlayed > $0", System.currentTimeMillis() - period)
            .sort("lastPlayed", Sort.DESCENDING)
            .find()
            .mapNotNull { item -> songs[item.id]?.let { SongEntry(it, item.playCount, item.lastPlayed) } }
        val most = recent.sortedByDescending { it.count }
        return Stats(recent, most)
    }
}
