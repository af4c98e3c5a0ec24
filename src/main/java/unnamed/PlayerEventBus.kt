package unnamed

import io.reactivex.Observable

/** The play position (ms) as the screens observe it. */
object PlayerEventBus {
    @JvmStatic
    val instance: Observable<Int>
        get() = MediaPlayerStateTracker.requireInstance().positionObservable()
}
