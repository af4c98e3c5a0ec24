/*
 * Keeps a play history in Realm, where items with date 0 count as undated: songs are saved
 * undated, later given one shared date, and read back by date while being deleted. Each public
 * method opens a blocking write on the shared realm and hands off to a variant that takes a
 * MutableRealm, so code already inside a transaction can run several steps in one write.
 */
package unnamed

import com.dorvira.alsong.common.HistoryRealmItem
import com.dorvira.alsong.common.Song
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

object HistoryStore {

    // date == 0L인 항목의 날짜를 지정한 날짜로 일괄 변경
    fun restamp(date: Long) {
        RealmManager.getRealm().writeBlocking { restampDate(date, this) }
    }

    /**
     * Every item still at date 0 gets the given date, so two calls with different dates only stamp
     * the items inserted between them.
     */
    fun restampDate(date: Long, mutableRealm: MutableRealm) {
        mutableRealm.query<HistoryRealmItem>("date == $0", 0L).find().toList().forEach { it.date = date }
    }

    // date == 0L인 항목 전부 반환
    fun getAllSongs(): List<Song> {
        return RealmManager.getRealm().query<HistoryRealmItem>("date == $0", 0L).find().map { it.toLocalSong() }
    }

    fun takeSongsByDate(date: Long): List<Song> {
        return RealmManager.getRealm().writeBlocking { takeByDate(date, this) }
    }

    // 특정 날짜의 곡을 반환하고 DB에서 삭제
    fun takeByDate(date: Long, mutableRealm: MutableRealm): List<Song> {
        val queried = mutableRealm.query<HistoryRealmItem>("date == $0", date).find()
        // Songs are built before the delete, because a deleted Realm object can no longer be read.
        val songs = queried.map { it.toLocalSong() }
        mutableRealm.delete(queried)
        return songs
    }

    // 지정된 곡 리스트를 date 지정 없이(0L) 일괄 저장
    fun saveSongs(playList: List<Song>) {
        RealmManager.getRealm().writeBlocking { insertSongs(playList, this) }
    }

    /**
     * Each song becomes a new item with date 0 and nothing is deduplicated, so saving the same
     * list twice stores it twice.
     */
    fun insertSongs(songs: List<Song>, mutableRealm: MutableRealm) {
        songs.forEach { song ->
            mutableRealm.copyToRealm(HistoryRealmItem().apply {
                date = 0L
                id = song.artist
                title = song.displayName
                album = song.composer
                artist = song.album
                duration = song.mediaId
                year = song.albumArtUri
                path = song.filePath
                artistId = song.albumArtist
                albumId = song.title
            })
        }
    }
}
