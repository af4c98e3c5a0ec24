package unnamed

import io.reactivex.Observable

/** Where MediaPlayerStateTracker hears the player: its events and its positions (ms). */
interface MediaPlayerEventRepository {
    fun playerEvents(): Observable<MediaPlayerEvent>

    fun playbackPositions(): Observable<Int>
}
