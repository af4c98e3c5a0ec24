package unnamed

import io.reactivex.Observable

/** What the screens read of the player: its state and position, as values and as streams. */
interface MusicPlayer {
    fun positionObservable(): Observable<Int>

    fun stateObservable(): Observable<MediaPlayerState>

    fun getVideoWidth(): Int?

    fun getVideoHeight(): Int?

    fun getCurrentPosition(): Int

    fun getDuration(): Int

    fun isPlaying(): Boolean
}
