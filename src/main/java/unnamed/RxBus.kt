/*
 * Turns player callbacks into two RxJava streams: discrete MediaPlayerEvent values and playback
 * positions in milliseconds. initInstance builds the single instance and registers it as the
 * controller's listener. clearInstance unregisters it and drops it, after which requireInstance
 * fails. Both streams are PublishSubjects, so a subscriber sees only what is emitted after it
 * subscribes. The playback-state and shuffle callbacks emit nothing.
 */
package unnamed

import com.dorvira.alsong.common.Song
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The player's event bus: the listener of MediaPlayerManager, publishing what it hears as
 * MediaPlayerEvent and positions.
 */
class RxBus private constructor(private val player: MediaPlayerController) :
    PlayerCallback, MediaPlayerEventRepository {

    /**
     * Serialized so that callbacks arriving on different threads never call onNext concurrently on
     * the same subject.
     */
    private val events = PublishSubject.create<MediaPlayerEvent>().toSerialized()
    private val positions = PublishSubject.create<Int>().toSerialized()

    override fun playerEvents(): Observable<MediaPlayerEvent> = events

    override fun playbackPositions(): Observable<Int> = positions

    override fun onSongChanged(song: Song) = events.onNext(MediaPlayerEvent.SongChanged(song))

    override fun onPlaybackStateChanged(playing: Boolean, blockStart: Int?, blockEnd: Int?) {}

    override fun onPlaybackPrepared2(song: Song) = events.onNext(MediaPlayerEvent.Prepared(song))

    override fun onPlaybackFinished() = events.onNext(MediaPlayerEvent.Stopped)

    /**
     * An error and a normal finish both emit Stopped, so subscribers cannot tell the two apart.
     */
    override fun onPlaybackError() = events.onNext(MediaPlayerEvent.Stopped)

    override fun onPlaybackCompleted() = events.onNext(MediaPlayerEvent.Completed)

    override fun onPlaybackProgress(positionMs: Int) = positions.onNext(positionMs)

    override fun onSpeedChanged(speed: Float) = events.onNext(MediaPlayerEvent.SpeedChanged(speed))

    override fun onShuffleChanged(enabled: Boolean) {}

    override fun notifyStarted() = events.onNext(MediaPlayerEvent.Playing)

    override fun notifyStopped() = events.onNext(MediaPlayerEvent.Paused)

    companion object {
        private var instance: RxBus? = null

        @JvmStatic
        fun initInstance(player: MediaPlayerController) {
            // Later calls keep the first instance and its controller; any controller passed
            // afterwards is ignored.
            if (instance == null) {
                instance = RxBus(player).also { player.attachListener(it) }
            }
        }

        @JvmStatic
        fun getInstance(): RxBus? = instance

        @JvmStatic
        fun requireInstance(): RxBus = instance!!

        @JvmStatic
        fun clearInstance() {
            instance?.player?.attachListener(null)
            instance = null
        }
    }
}
