package unnamed

/**
 * Kind of a song stored in an album: a file on the device or a Bugs streaming song.
 * Stored by name (AlbumDetailRealmItem.songType).
 */
enum class SongKind {
    local_song, bugs_song
}
