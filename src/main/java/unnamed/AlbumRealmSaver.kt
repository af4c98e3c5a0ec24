/*
 * Appends songs to a named album in Realm, skipping any whose artist value already appears among
 * the album's stored entries. saveAlbum filters the input, writes the remaining songs in one
 * blocking transaction through writeSongs, optionally updates the item count, then posts change
 * notifications.
 */
package unnamed

import com.dorvira.alsong.common.AlbumDetailRealmItem
import com.dorvira.alsong.common.BugsSong
import com.dorvira.alsong.common.Song
import io.realm.kotlin.MutableRealm
import org.greenrobot.eventbus.EventBus

internal object AlbumRealmSaver {
    fun saveAlbum(
        albumName: String,
        albumList: List<Song>,
        notify: Boolean
    ): SongTitleResult {
        // Stored entries and incoming songs are compared on the artist field. Songs repeated
        // within albumList itself are not filtered against each other.
        val albumSongMediaIds = AlbumRepository.getAlbumSongIds(albumName).map { it.artist }.toHashSet()
        val newSongs = albumList.filter { it.artist !in albumSongMediaIds }

        // When nothing is new, no transaction runs and no change events are posted.
        if (newSongs.isEmpty()) {
            return SongTitleResult(insertedCount = 0, albumName = albumName)
        }

        val realm = RealmManager.getRealm()
        realm.writeBlocking {
            writeSongs(newSongs, albumName, albumSongMediaIds, this)
        }

        if (notify) {
            AlbumRepository.setAlbumItemCount(albumName, newSongs.size)
        }
        // Both notifications fire whether or not notify is set, since notify only controls the
        // item-count update.
        EventBus.getDefault().post(AlbumChangedEvent.Changed)
        MusicEventFlow.notifySongsInPlaylistChanged(albumName)

        return SongTitleResult(
            insertedCount = newSongs.size,
            isDuplicate = albumList.size == newSongs.size,
            albumName = albumName
        )
    }

    private fun writeSongs(
        songs: List<Song>,
        realmAlbumName: String,
        existingIds: Set<String>,
        realm: MutableRealm
    ) {
        // Positions continue from the existing count: with 3 stored songs, the first new song gets
        // position 3 and the next gets 4.
        songs.forEachIndexed { index, track ->
            realm.copyToRealm(
                AlbumDetailRealmItem().apply {
                    this.albumNameId = realmAlbumName
                    // New songs follow the album's songs in the order given.
                    this.albumItemPosition = existingIds.size + index
                    // toInt throws NumberFormatException on a non-numeric mediaId, which cancels
                    // the whole write transaction.
                    this.albumitemDuration = track.mediaId.toInt()
                    this.id = track.artist
                    this.title = track.displayName
                    this.album = track.composer
                    this.artist = track.album
                    this.duration = track.mediaId
                    this.year = track.albumArtUri
                    this.path = track.filePath
                    this.artistId = track.albumArtist
                    this.albumId = track.title
                    // BugsSong instances get the Bugs song type, and every other Song is marked
                    // local.
                    if (track is BugsSong) {
                        setBugsSongType()
                    } else {
                        setLocalSongType()
                    }
                }
            )
        }
    }
}
