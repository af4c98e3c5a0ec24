package unnamed

import com.dorvira.alsong.common.Song
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The player's event bus: the listener of MediaPlayerManager, publishing what it hears as
 * PlayerEvent2 and positions.
 */
class RxBus private constructor(private val player: MediaPlayerController) :
    PlayerCallback, MediaPlayerEventRepository {

    private val events = PublishSubject.create<PlayerEvent2>().toSerialized()
    private val positions = PublishSubject.create<Int>().toSerialized()

    override fun playerEvents(): Observable<PlayerEvent2> = events

    override fun playbackPositions(): Observable<Int> = positions

    override fun onSongChanged(song: Song) = events.onNext(PlayerEvent2.SongChanged(song))

    override fun onPlaybackStateChanged(playing: Boolean, blockStart: Int?, blockEnd: Int?) {}

    override fun onPlaybackPrepared2(song: Song) = events.onNext(PlayerEvent2.Prepared(song))

    override fun onPlaybackFinished() = events.onNext(PlayerEvent2.Stopped)

    override fun onPlaybackError() = events.onNext(PlayerEvent2.Stopped)

    override fun onPlaybackCompleted() = events.onNext(PlayerEvent2.Completed)

    override fun onPlaybackProgress(positionMs: Int) = positions.onNext(positionMs)

    override fun onSpeedChanged(speed: Float) = events.onNext(PlayerEvent2.SpeedChanged(speed))

    override fun onShuffleChanged(enabled: Boolean) {}

    override fun notifyStarted() = events.onNext(PlayerEvent2.Playing)

    override fun notifyStopped() = events.onNext(PlayerEvent2.Paused)

    companion object {
        private var instance: RxBus? = null

        @JvmStatic
        fun initInstance(player: MediaPlayerController) {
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
