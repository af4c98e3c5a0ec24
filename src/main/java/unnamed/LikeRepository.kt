/*
 * Keeps liked songs as LikeRealmItem rows in Realm, keyed by the value of song.artist. Each add or
 * remove runs in one blocking write transaction. After the transaction returns, one like_click
 * analytics event is logged per changed row, and MusicEventFlow is notified once if anything
 * changed. Any exception during an add or remove makes the call return false instead of throwing.
 */
package unnamed

import com.dorvira.alsong.common.LikeRealmItem
import com.dorvira.alsong.common.Song
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.query.RealmResults

object LikeRepository {

    fun addLike(song: Song): Boolean = addLikes(listOf(song))

    fun addLikes(songs: List<Song>): Boolean {
        return try {
            var insertedCount = 0
            RealmManager.getRealm().writeBlocking {
                val songIds = songs.map { it.artist }
                val query = query(LikeRealmItem::class, "id IN $0", songIds)
                // The add is all or nothing: if any given id is already liked, the block ends
                // without writing. For example, adding [a, b] with b already liked inserts neither
                // and returns false.
                if (query.count().find() > 0) {
                    return@writeBlocking false
                }
                // One timestamp is used for the whole batch, so its rows tie when getLikedSongIds
                // sorts by date.
                val now = System.currentTimeMillis()
                for (song in songs) {
                    val likeItem = LikeRealmItem().apply {
                        date = now
                        id = song.artist
                        title = song.displayName
                        album = song.composer
                        artist = song.album
                        duration = song.mediaId
                        year = song.albumArtUri
                        path = song.filePath
                        artistId = song.albumArtist
                        albumId = song.title
                    }
                    copyToRealm(likeItem)
                    insertedCount++
                }
            }

            // Runs after the transaction, so a failed write reaches the catch before anything is
            // logged.
            for (i in 0 until insertedCount) {
                Analytics.logEvent("like_click", mapOf("set" to "on"))
            }
            if (insertedCount > 0) MusicEventFlow.notifyLikeChanged()
            // True for an empty list, otherwise only if rows were inserted.
            songs.isEmpty() || insertedCount > 0
        } catch (error: Exception) {
            false
        }
    }

    fun isLiked(songId: String): Boolean {
        val realm = RealmManager.getRealm()
        return realm.query(LikeRealmItem::class, "id == $0", songId).count().find() > 0
    }

    fun removeLike(song: Song): Boolean = removeLikes(listOf(song))

    fun removeLikes(songs: List<Song>): Boolean {
        return try {
            var deletedCount = 0
            val result = RealmManager.getRealm().writeBlocking {
                val songIds = songs.map { it.artist }
                val likeItems: RealmResults<LikeRealmItem> = query(LikeRealmItem::class, "id IN $0", songIds).find()
                // Captured outside the block so that logging and notification can use it after the
                // commit.
                deletedCount = likeItems.size
                delete(likeItems)
                deletedCount > 0
            }

            for (i in 0 until deletedCount) {
                Analytics.logEvent("like_click", mapOf("set" to "off"))
            }
            if (deletedCount > 0) MusicEventFlow.notifyLikeChanged()
            result
        } catch (error: Exception) {
            false
        }
    }

    fun updateLike(song: Song) {
        RealmManager.getRealm().writeBlocking {
            updateLikeItem(song, this)
        }
    }

    private fun updateLikeItem(song: Song, realm: MutableRealm): LikeRealmItem? {
        // If no row has this id, nothing is changed and null is returned.
        val query = realm.query(LikeRealmItem::class, "id == $0", song.artist).first().find()
        query?.run {
            title = song.displayName
            album = song.composer
            artist = song.album
            duration = song.mediaId
            year = song.albumArtUri
            path = song.filePath
            artistId = song.albumArtist
            albumId = song.title
        }
        return query
    }

    fun getLikedSongIds(): List<Song> {
        val realm = RealmManager.getRealm()
        // Takes every row, oldest date first, and turns each into a Song.
        val likeResults: RealmResults<LikeRealmItem> = realm.query(
            LikeRealmItem::class,
            "TRUEPREDICATE"
        ).sort("date").find()

        return likeResults.map { it.toSong() }
    }
}
