package unnamed

import com.dorvira.alsong.common.Song
import io.reactivex.Completable

/**
 * The player commands of MediaPlayerManager. Each returns a Completable that runs on the player
 * thread once subscribed.
 */
interface MediaPlayerController {
    fun attachListener(listener: PlayerCallback?)

    /** Loads the player (creates it when it isn't there). */
    fun loadQueue(): Completable

    fun playSong(song: Song): Completable

    fun play(): Completable

    fun pause(): Completable

    fun seekTo(value: Int): Completable

    /** Releases the current song from the player. */
    fun playPrevious(): Completable

    /** Sets the block-repeat start (A) at this position. */
    fun playSongAt(position: Int): Completable

    /** Sets the block-repeat end (B), at least one second after A. */
    fun seekRelative(i: Int): Completable

    /** Clears the block repeat. */
    fun playNext(): Completable

    fun setVolume(volume: Float): Completable

    fun setPlaybackSpeed(speed: Float): Completable

    /** Speed-control mode on/off. */
    fun setShuffleEnabled(enabled: Boolean): Completable
}
