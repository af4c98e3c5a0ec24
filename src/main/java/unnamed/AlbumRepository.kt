/*
 * Reads and writes album data in the Realm database from RealmManager, using two kinds of rows
 * keyed by albumNameId: one AlbumRealmItem per album and one AlbumDetailRealmItem per song in an
 * album. Every write runs inside a writeBlocking transaction, while reads query the realm
 * directly. Album rows and song rows are changed by separate methods. Renaming an album therefore
 * takes both renameAlbum and renameAlbumSongs, and deleting one takes both deleteAlbums and
 * deleteAlbumDetail, to keep the two kinds of rows matched.
 */
package unnamed

import com.dorvira.alsong.common.AlbumDetailRealmItem
import com.dorvira.alsong.common.AlbumRealmItem
import com.dorvira.alsong.common.BugsSong
import com.dorvira.alsong.common.Song
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort

object AlbumRepository {

    /**
     * Renames the album row; its songs move with renameAlbumSongs.
     */
    fun renameAlbum(albumName: String, newName: String) {
        RealmManager.getRealm().writeBlocking {
            // Every row with the old name is renamed, so duplicate album rows all move together.
            val editable = query<AlbumRealmItem>("albumNameId == $0", albumName).find().toList()
            for (item in editable) {
                item.albumNameId = newName
            }
        }
    }

    /**
     * Resets the new-item counter to 0, and does nothing if the album has no row.
     */
    fun clearAlbumItemCount(albumName: String) {
        setAlbumItemCount(albumName, 0)
    }

    fun setAlbumItemCount(albumName: String, newItems: Int) {
        val realm = RealmManager.getRealm()

        realm.writeBlocking {
            // Only the first matching row is updated; when no row matches, the transaction writes
            // nothing.
            val edit = query<AlbumRealmItem>("albumNameId == $0", albumName).first().find()
            if (edit != null) {
                edit.newItems = newItems
            }
            edit
        }
    }

    fun getAlbumNames(): List<String> {
        val realm = RealmManager.getRealm()
        // Albums with a null name map to an empty string, so the list has one entry per album row.
        return realm.query<AlbumRealmItem>()
            .sort("albumNameId", Sort.ASCENDING)
            .find()
            .map { it.albumNameId ?: "" }
    }

    fun getAlbumNamesByDate(): List<String> {
        val realm = RealmManager.getRealm()
        // Newest date comes first, and names are mapped the same way as in getAlbumNames.
        return realm.query<AlbumRealmItem>()
            .sort("date", Sort.DESCENDING)
            .find()
            .map { it.albumNameId ?: "" }
    }

    fun getAlbumItemCount(albumName: String): Int {
        val realm = RealmManager.getRealm()
        // Returns the sorting field of the first matching album, the value updateNewItems writes,
        // or 0 when the album is missing.
        return realm.query<AlbumRealmItem>("albumNameId == $0", albumName)
            .first()
            .find()
            ?.sorting ?: 0

    }

    /**
     * Songs come back in albumItemPosition order, which replaceAlbum sets to each song's index in
     * its list.
     */
    fun getAlbumSongIds(albumName: String): List<Song> {
        val realm = RealmManager.getRealm()
        val song =
            realm.query<AlbumDetailRealmItem>("albumNameId == $0", albumName)
                .sort("albumItemPosition", Sort.ASCENDING)
                .find()
                .map { it.toSong() }
        return song
    }

    fun hasNewItems(albumName: String): Boolean {
        val realm = RealmManager.getRealm()
        // True only if a matching row has newItems above 0, so calling clearAlbumItemCount makes
        // this false.
        return realm.query<AlbumRealmItem>(
            "albumNameId == $0 AND newItems > 0",
            albumName
        ).count().find() > 0
    }

    fun hasAlbum(albumName: String): Boolean {
        val realm = RealmManager.getRealm()
        return realm.query<AlbumRealmItem>("albumNameId == $0", albumName)
            .count()
            .find() > 0 // db에 해당 하는 앨범이 존재 하면
    }

    /**
     * Removes every song row of the album but leaves its AlbumRealmItem row in place.
     */
    fun deleteAlbumDetail(albumName: String) {
        val realm = RealmManager.getRealm()
        realm.writeBlocking {
            delete(query<AlbumDetailRealmItem>(
                "albumNameId == $0", albumName
            ).find())
        }
    }

    fun deleteAlbumDetail(albumName: String, songIds: List<Song>) {
        val realm = RealmManager.getRealm()
        realm.writeBlocking {
            // Matches the id column against each song's artist value, which is the same value
            // replaceAlbum stores as id.
            delete(query<AlbumDetailRealmItem>(
                "albumNameId == $0 AND id IN $1", albumName,
                songIds.map { it.artist })
                .find()
            )
        }
    }

    /**
     * Deletes only album rows; their song rows stay until deleteAlbumDetail runs.
     */
    fun deleteAlbums(albumNames: Array<String>) {
        val realm = RealmManager.getRealm()
        realm.writeBlocking {
            delete(query<AlbumRealmItem>(
                "albumNameId IN $0", albumNames.toList()
            ).find())
        }
    }

    fun replaceAlbum(albumName: String, songList: List<Song>) {
        // Old song rows are cleared in a transaction of their own, so if the following write
        // fails, the album is left with no songs.
        deleteAlbumDetail(albumName)
        RealmManager.getRealm().writeBlocking {
            for ((index, song) in songList.withIndex()) {
                val newAlbumItem = AlbumDetailRealmItem().apply {
                    this.albumNameId = albumName
                    // Position is the zero-based list index, so the third song gets 2.
                    this.albumItemPosition = index
                    this.albumitemDuration = song.mediaId.toInt()
                    this.id = song.artist
                    this.title = song.displayName
                    this.album = song.composer
                    this.artist = song.album
                    this.duration = song.mediaId
                    this.year = song.albumArtUri
                    this.path = song.filePath
                    this.artistId = song.albumArtist
                    this.albumId = song.title
                    // 벅스 곡인지 여부에 따라 곡 종류를 표시
                    if (song is BugsSong) {
                        setBugsSongType()
                    } else {
                        setLocalSongType()
                    }
                }
                // Each song is inserted as a new row inside this single transaction.
                copyToRealm(newAlbumItem)
            }
        }
    }

    /**
     * After this, getAlbumSongIds finds these songs only under newName.
     */
    fun renameAlbumSongs(albumName: String, newName: String) {
        RealmManager.getRealm().writeBlocking {
            val editable = query<AlbumDetailRealmItem>("albumNameId == $0", albumName).find().toList()
            for (item in editable) {
                item.albumNameId = newName
            }
        }
    }

    /**
     * Writes i into sorting, the field getAlbumItemCount returns, and does nothing if no album
     * matches.
     */
    fun updateNewItems(albumName: String, i: Int) {
        RealmManager.getRealm().writeBlocking {
            val item = query<AlbumRealmItem>("albumNameId == $0", albumName).first().find()
            if (item != null) {
                item.sorting = i
            }
            item
        }
    }

}
