package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Changes of the lists the media browser shows: likes, recently played, albums and an album's songs. */
object MusicEventFlow {
    private val likeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    private val recentEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    private val playlistEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    private val songsInPlaylistEvents = MutableSharedFlow<String>(extraBufferCapacity = 16)

    fun like(): Flow<Unit> = likeEvents.asSharedFlow()

    fun recentlySong(): Flow<Unit> = recentEvents.asSharedFlow()

    fun playlist(): Flow<Unit> = playlistEvents.asSharedFlow()

    /** The key of the album whose songs changed. */
    fun songsInPlaylist(): Flow<String> = songsInPlaylistEvents.asSharedFlow()

    fun notifyLikeChanged() {
        likeEvents.tryEmit(Unit)
    }

    fun notifyRecentlySongChanged() {
        recentEvents.tryEmit(Unit)
    }

    fun notifyPlaylistChanged() {
        playlistEvents.tryEmit(Unit)
    }

    fun notifySongsInPlaylistChanged(key: String) {
        songsInPlaylistEvents.tryEmit(key)
    }
}
