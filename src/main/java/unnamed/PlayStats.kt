package unnamed

import com.dorvira.alsong.common.HistoryRealmItem
import com.dorvira.alsong.common.Song
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort

/**
 * Play statistics from the play history the app keeps (the list now playing and HistoryStore's
 * stamped entries within the listening period of the settings, a week or a month): the songs
 * played most recently first, and the songs played most often first.
 */
object PlayStats {

    class SongEntry(val song: Song, val count: Int)

    class Stats(val recentlyPlayed: List<SongEntry>, val mostPlayed: List<SongEntry>)

    fun getStats(): Stats {
        val period = Prefs.getLongPref(AppContextProvider.getContext(), "listeningLogAliveTimeLong", 30 * 24 * 3_600_000L)
        // The list now playing (not stamped until another list replaces it) counts first.
        val played = HistoryStore.getAllSongs() + RealmManager.getRealm()
            .query<HistoryRealmItem>("date > $0", System.currentTimeMillis() - period)
            .sort("date", Sort.DESCENDING)
            .find()
            .map { it.toLocalSong() }
        val counts = LinkedHashMap<String, Int>()
        val first = LinkedHashMap<String, Song>()
        for (song in played) {
            counts[song.artist] = (counts[song.artist] ?: 0) + 1
            first.putIfAbsent(song.artist, song)
        }
        val recent = first.values.map { SongEntry(it, counts[it.artist] ?: 0) }
        val most = recent.sortedByDescending { it.count }
        return Stats(recent, most)
    }
}
