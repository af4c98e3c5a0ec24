/*
 * Singleton that runs all player and equalizer work on one dedicated HandlerThread. Each control
 * method returns a cold Completable wrapping a single PlayerImpl call, subscribed on a scheduler
 * built from that thread's looper, so nothing runs until the caller subscribes and work executes
 * serially on that thread. PlayerImpl reports back through the PlayerCallback overrides, which
 * forward to the attached listener; on prepare the equalizer is also rebound to the audio session.
 * createInstance must precede requireInstance, and destroyInstance subscribes to the release
 * sequence, which quits the thread, before dropping the instance.
 */
package unnamed

import android.content.Context
import android.os.HandlerThread
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.equalizer.AndroidEffectManager
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class MediaPlayerManager private constructor(context: Context) :
    MediaPlayerController,
    PlayerCallback {

    /**
     * Started at construction so its looper exists for the scheduler and PlayerImpl; releasePlayer
     * quits it, so an instance is not reusable after release.
     */
    private val playerThread: HandlerThread = HandlerThread("PlayerThread").apply { start() }
    /**
     * Every Completable below subscribes on this scheduler, so player calls run one at a time on
     * playerThread in subscription order.
     */
    private val scheduler: Scheduler = AndroidSchedulers.from(playerThread.looper)

    /**
     * PlayerImpl gets this object as its callback, so its events pass through the overrides below
     * before reaching listener.
     */
    private val player: PlayerImpl = PlayerImpl(context, playerThread.looper, this)
    /**
     * Starts with session 0; the real id is set later in initSession or onPlaybackPrepared2.
     */
    private var equalizer: EffectManager = AndroidEffectManager(0)
    /**
     * While null, every forwarded callback is silently dropped.
     */
    private var listener: PlayerCallback? = null

    val equalizerController: EffectManager
        get() = equalizer

    val sessionId: Int
        get() {
            // Read directly on the calling thread, not through the scheduler.
            return player.audioSessionId
        }

    companion object {
        private var instance: MediaPlayerManager? = null

        /**
         * Repeated calls keep the first instance and ignore the new context; constructing also
         * starts the init sequence.
         */
        fun createInstance(context: Context) {
            CrashlyticsLogger.log("MediaPlayerManager.newInstance() +++++")
            if (instance == null) {
                instance = MediaPlayerManager(context)
            }
            CrashlyticsLogger.log("MediaPlayerManager.newInstance() -----")
        }

        fun requireInstance(): MediaPlayerManager {
            // Throws NullPointerException before createInstance or after destroyInstance.
            return instance!!
        }

        fun destroyInstance() {
            // Release runs asynchronously on the player thread while instance is cleared at once,
            // so requireInstance fails immediately even if release is still pending.
            instance?.createReleaseSequence()
                ?.subscribe()
            instance = null
        }

        private fun initSession(manager: MediaPlayerManager) {
            // Initializes the player first; the equalizer is bound only when the session id is
            // non-zero, and init2 runs only if the effect engine is usable. With session 0 the
            // equalizer stays untouched until onPlaybackPrepared2.
            manager.player.init()
            val sessionId = manager.sessionId
            CrashlyticsLogger.log("MediaPlayerManager#init() Completable sessionId: $sessionId")
            sessionId.takeIf { it != 0 }?.run {
                manager.equalizerController.setSessionId2(sessionId)
                if (AndroidEffectManager.isEffectEngineUsable())
                    manager.equalizerController.init2()
                else {
                    CrashlyticsLogger.log("MediaPlayerManager#init() Completable useEffectEngine(): false")
                }
            }
        }

        private fun logInitError(it: Throwable) {
            CrashlyticsLogger.log(
                "MediaPlayerManager#init() Completable doOnError message: " + it.message
            )
            // Logs the message, then reports the throwable itself.
            CrashlyticsLogger.report(it)
        }

        private fun pausePlayer(manager: MediaPlayerManager) {
            manager.player.pause()
        }

        private fun startPlayer(manager: MediaPlayerManager) {
            // valueOf throws IllegalArgumentException if statusName is not a PlaybackState
            // constant.
            val before = PlayerImpl.PlaybackState.valueOf(manager.player.statusName)
            manager.player.play()
            val after = PlayerImpl.PlaybackState.valueOf(manager.player.statusName)

            // Counts only fresh starts: Paused to Started is a resume and is not logged, while any
            // other state to Started is.
            if (before != PlayerImpl.PlaybackState.Paused && after == PlayerImpl.PlaybackState.Started) {
                Analytics.log("music_play_start_success")
            }
        }

        private fun releasePlayer(manager: MediaPlayerManager) {
            AlsongLog.log("[" + manager.javaClass.simpleName + "] destroy()")
            // Player first, equalizer only if initialized, and the thread quit last, since this
            // code is itself running on that thread.
            manager.player.release()
            if (manager.equalizerController.isInitialized)
                manager.equalizerController.release()
            manager.playerThread.quitSafely()
        }

        private fun releaseSong(manager: MediaPlayerManager) {
            manager.player.releaseSong()
        }

        private fun seekPlayer(manager: MediaPlayerManager, value: Int) {
            manager.player.seekTo(value)
        }

        // Keeps the block end at least one second after the block start.
        private fun setBlockEnd(endMs: Int, manager: MediaPlayerManager) {
            // Missing start counts as 0. Example: start 5000, endMs 5400 gives a gap of 400 below
            // 1000, so the target becomes 6000 and startBlockRepeat(null, 6000) runs; endMs 8000
            // is kept. A negative start sets nothing.
            val threshold = 1000
            val start = manager.player.blockStart ?: 0
            var target = endMs
            if (target - start < threshold * 1) target = start + threshold * 1
            if (start in 0..<target) {
                manager.player.startBlockRepeat(null, target)
            }
        }

        private fun setBlockStart(manager: MediaPlayerManager, startMs: Int) {
            // Passes only the start; a null end leaves the current block end to the player.
            manager.player.startBlockRepeat(startMs, null)
        }
    }

    init {
        // Property initializers have already run, so player and scheduler exist; init then
        // proceeds asynchronously after the constructor returns.
        CrashlyticsLogger.log("MediaPlayerManager init block, hashCode: " + hashCode())
        AlsongLog.log("[" + MediaPlayerManager::class.java.getSimpleName() + "] init()")

        createInitSequence()
            .subscribe()
    }

    fun createInitSequence(): Completable {
        CrashlyticsLogger.log("MediaPlayerManager#init() +++++")
        // doOnError only logs and reports; the error still reaches the subscriber. Each
        // subscription reruns initSession.
        return Completable.fromAction { initSession(this) }
            .doOnError { logInitError(it) }
            .subscribeOn(scheduler)
    }

    fun createReleaseSequence(): Completable {
        return Completable.fromAction { releasePlayer(this) }
            .subscribeOn(scheduler)
    }

    override fun seekTo(value: Int): Completable {
        // Seeks to an absolute position on the player thread.
        return Completable.fromAction { seekPlayer(this, value) }
            .subscribeOn(scheduler)
    }

    override fun attachListener(listener: PlayerCallback?) {
        // Replaces any previous listener; passing null detaches.
        this.listener = listener
    }

    override fun pause(): Completable {
        return Completable.fromAction { pausePlayer(this) }
            .subscribeOn(scheduler)
    }

    override fun play(): Completable {
        return Completable.fromAction { startPlayer(this) }
            .subscribeOn(scheduler)
    }

    override fun playNext(): Completable {
        // Stops block repeat on the player thread.
        return Completable.fromAction { stopBlockRepeat(this) }
            .subscribeOn(scheduler)
    }

    override fun playPrevious(): Completable {
        // Releases the current song on the player thread.
        return Completable.fromAction { releaseSong(this) }
            .subscribeOn(scheduler)
    }

    override fun onSongChanged(song: Song) {
        listener?.onSongChanged(song)
    }

    override fun onPlaybackStateChanged(playing: Boolean, blockStart: Int?, blockEnd: Int?) {
        listener?.onPlaybackStateChanged(playing, blockStart, blockEnd)
    }

    override fun onPlaybackPrepared2(song: Song) {
        CrashlyticsLogger.log("MediaPlayerManager#onPlaybackPrepared() +++++")
        // Unlike initSession, applies the session id without a zero check, then notifies the
        // listener only after the equalizer is set up.
        equalizer.setSessionId2(sessionId)
        if (AndroidEffectManager.isEffectEngineUsable())
            equalizer.init2()
        else {
            CrashlyticsLogger.log("MediaPlayerManager#onPlaybackPrepared() useEffectEngine(): false")
        }
        listener?.onPlaybackPrepared2(song)
        CrashlyticsLogger.log("MediaPlayerManager#onPlaybackPrepared() -----")
    }

    override fun onPlaybackFinished() {
        listener?.onPlaybackFinished()
    }

    override fun onPlaybackError() {
        listener?.onPlaybackError()
    }

    override fun onPlaybackCompleted() {
        listener?.onPlaybackCompleted()
    }

    override fun onPlaybackProgress(positionMs: Int) {
        listener?.onPlaybackProgress(positionMs)
    }

    override fun onSpeedChanged(speed: Float) {
        listener?.onSpeedChanged(speed)
    }

    override fun onShuffleChanged(enabled: Boolean) {
        listener?.onShuffleChanged(enabled)
    }

    override fun notifyStarted() {
        listener?.notifyStarted()
    }

    override fun notifyStopped() {
        listener?.notifyStopped()
    }

    override fun setVolume(volume: Float): Completable {
        return Completable.fromAction { applyVolume(this, volume) }
            .subscribeOn(scheduler)
    }

    override fun setPlaybackSpeed(speed: Float): Completable {
        return Completable.fromAction { applySpeed(this, speed) }
            .subscribeOn(scheduler)
    }

    override fun setShuffleEnabled(enabled: Boolean): Completable {
        // Toggles the player's speed control mode with the given flag.
        return Completable.fromAction { applySpeedControlMode(this, enabled) }
            .subscribeOn(scheduler)
    }

    fun getListener(): PlayerCallback? {
        return listener
    }

    override fun loadQueue(): Completable {
        // Uses the player's own Completable, moved onto the player thread.
        return player.getPlayer().subscribeOn(scheduler)
    }

    override fun playSong(song: Song): Completable {
        return Completable.fromAction { setSongSource(this, song) }
            .subscribeOn(scheduler)
    }

    override fun playSongAt(position: Int): Completable {
        // Sets only the block start, to position.
        return Completable.fromAction { setBlockStart(this, position) }
            .subscribeOn(scheduler)
    }

    override fun seekRelative(i: Int): Completable {
        // Passes i as the block end, subject to the one-second minimum in setBlockEnd.
        return Completable.fromAction { setBlockEnd(i, this) }
            .subscribeOn(scheduler)
    }

    /**
     * These helpers take the manager explicitly and are always called with this.
     */
    private fun applyVolume(manager: MediaPlayerManager, value: Float) {
        manager.player.setVolume(value)
    }

    private fun applySpeed(manager: MediaPlayerManager, speed: Float) {
        manager.player.setPlaybackSpeed(speed)
    }

    private fun applySpeedControlMode(manager: MediaPlayerManager, enabled: Boolean) {
        manager.player.setPlaybackSpeedControlMode(enabled)
    }

    private fun setSongSource(manager: MediaPlayerManager, song: Song) {
        manager.player.setSong(song)
    }

    private fun stopBlockRepeat(manager: MediaPlayerManager) {
        manager.player.stopBlockRepeat()
    }
}
