package unnamed

import com.dorvira.alsong.common.HistoryHeaderSong
import com.dorvira.alsong.common.HistoryRealmItem
import com.dorvira.alsong.common.Song
import io.realm.kotlin.ext.query
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The play history screen's rows: each earlier now-playing list (HistoryStore's entries stamped
 * with the time it was replaced) as a header row followed by its songs, the newest list first.
 */
object PlaylistHistoryLoader {
    /** The header rows are told apart by this id (Song.artist holds the song id). */
    const val HEADER_ID = "history_header"

    fun load(): List<Song> {
        val lists = RealmManager.getRealm().query<HistoryRealmItem>("date > $0", 0L).find()
            .map { it.toLocalSong() }
            .groupBy { it.playedAt }
        val rows = ArrayList<Song>()
        for (date in lists.keys.sortedDescending()) {
            val songs = lists.getValue(date)
            rows.add(HistoryHeaderSong().apply {
                artist = HEADER_ID
                headerText = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(Date(date))
                songId = date
                // the header and its songs: deleting the group removes this many rows
                historyCount = songs.size + 1
            })
            rows.addAll(songs)
        }
        return rows
    }
}
