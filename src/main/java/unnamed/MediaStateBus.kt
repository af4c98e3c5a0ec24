package unnamed

import io.reactivex.Observable

/** The player's state (MediaPlayerState) as the screens observe it. */
object MediaStateBus {
    @JvmStatic
    val instance: Observable<MediaPlayerState>
        get() = MediaPlayerStateTracker.requireInstance().stateObservable()
}
