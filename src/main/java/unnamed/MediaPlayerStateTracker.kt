/*
 * Mirrors a media player's state from repository streams and EventBus song events into one mutable
 * MediaPlayerState and a position counter, and republishes both through BehaviorSubjects so late
 * subscribers get the latest value at once. Player events go through the synchronized applyEvent,
 * which changes fields and then emits. Positions go through setPosition. A single shared instance
 * is created and subscribed by initInstance, read through requireInstance, and torn down by
 * clearInstance, which must run before initInstance can build a new one.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaPlayerStateTracker(
    private val eventRepository: MediaPlayerEventRepository,
) : MusicPlayer {

    /**
     * Single mutable state object: every emission hands out this same reference, so a subscriber
     * that keeps an earlier emission also sees later changes.
     */
    private val playerState = MediaPlayerState(null, false, false, false, 0, null, null, 1.0f)
    private val stateSubject = BehaviorSubject.createDefault(playerState)
    private val positionSubject = BehaviorSubject.createDefault(0)
    /**
     * Cached alongside positionSubject so getCurrentPosition reads a plain field.
     */
    private var playbackPosition = 0
    private val disposables = CompositeDisposable()

    override fun positionObservable(): Observable<Int> = positionSubject

    override fun stateObservable(): Observable<MediaPlayerState> = stateSubject

    override fun getVideoWidth(): Int? = playerState.videoWidth
    override fun getVideoHeight(): Int? = playerState.videoHeight

    override fun getCurrentPosition(): Int = playbackPosition

    override fun getDuration(): Int = playerState.duration

    override fun isPlaying(): Boolean = playerState.isPlaying

    fun subscribeToEvents() {
        // Errors are only printed, and an errored Rx stream ends, so no more events from it are
        // applied after a failure.
        eventRepository
            .playerEvents()
            .subscribe({ applyEvent(it) }, Throwable::printStackTrace)
            .let(disposables::add)

        eventRepository
            .playbackPositions()
            .subscribe({ setPosition(it) }, Throwable::printStackTrace)
            .let(disposables::add)

        // Calling subscribeToEvents twice without unsubscribeFromEvents makes EventBus reject the
        // second registration.
        EventBus.getDefault().register(this)
    }

    // Events that don't change the player state are not published.
    @Synchronized
    fun applyEvent(event: MediaPlayerEvent) {
        when (event) {
            is MediaPlayerEvent.SongChanged -> {
                playerState.song = event.song
                playerState.duration = event.song.mediaId.toInt()
            }
            MediaPlayerEvent.Paused -> playerState.playing = false
            MediaPlayerEvent.Playing -> playerState.playing = true
            MediaPlayerEvent.Stopped -> {
                playerState.song = null
                playerState.duration = 0
            }
            is MediaPlayerEvent.StateChanged -> {
                playerState.repeatMode = event.repeatMode
                playerState.shuffleMode = event.shuffleMode
                playerState.volume = event.volume
            }
            is MediaPlayerEvent.BufferChanged -> playerState.bufferPercent = event.percent
            // These events change no field, so they return before the emission below.
            MediaPlayerEvent.Completed -> return
            is MediaPlayerEvent.Prepared -> return
            MediaPlayerEvent.Released -> return
            is MediaPlayerEvent.SpeedChanged -> playerState.speed = event.speed
            is MediaPlayerEvent.VideoSizeChanged -> return
            MediaPlayerEvent.Refresh -> return
        }
        // Reached only by the branches above that changed a field.
        stateSubject.onNext(playerState)
    }

    fun setPosition(position: Int) {
        playbackPosition = position
        positionSubject.onNext(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSongTagChanged(event: LyricState.Pause) {
        // The incoming song replaces the current one only when it is the same song (artist holds
        // the song's MediaStore id). This runs on the main thread, and the synchronized applyEvent
        // keeps it from interleaving with repository events.
        if (playerState.song?.artist == event.song.artist) {
            // Going through applyEvent keeps the field update and the emission under the same
            // lock.
            applyEvent(MediaPlayerEvent.SongChanged(event.song))
        }
    }

    fun unsubscribeFromEvents() {
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        private var instance: MediaPlayerStateTracker? = null

        fun initInstance(eventRepository: MediaPlayerEventRepository) {
            // Later calls are ignored while an instance exists, even when they pass a different
            // repository.
            if (instance == null) {
                val mediaPlayerManager = MediaPlayerStateTracker(eventRepository)
                mediaPlayerManager.subscribeToEvents()
                instance = mediaPlayerManager
            }
        }

        fun requireInstance(): MusicPlayer {
            // Throws NullPointerException before initInstance or after clearInstance.
            return instance!!
        }

        fun clearInstance() {
            // Disposing and unregistering first stops the old tracker from receiving events once
            // the reference is dropped.
            instance?.unsubscribeFromEvents()
            instance = null
        }
    }
}
