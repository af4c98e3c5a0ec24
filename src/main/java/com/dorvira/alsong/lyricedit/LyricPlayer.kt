/*
 * Wraps an ExoPlayer that plays one local audio file and turns its callbacks into PlayerEvent
 * values, which it sends through a buffered channel exposed as the events flow. The ExoPlayer and
 * the Handler for the position ticker both run on the looper passed in, while event sends run on
 * the main dispatcher. The listener callbacks report the duration once the player is ready, the
 * end of playback, errors, seeks and changes in playing state. While the player is playing, a
 * runnable reposts itself every second to report the position. release frees the ExoPlayer, and
 * destroy also cancels the event scope.
 */
package com.dorvira.alsong.lyricedit

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LyricPlayer(context: Context, looper: Looper) : Player.Listener {
    /**
     * The false argument to setAudioAttributes tells ExoPlayer not to manage audio focus itself.
     */
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .setLooper(looper)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .build(),
            false,
        )
        .build()

    /**
     * BUFFERED capacity lets events queue while nobody collects; receiveAsFlow delivers each event
     * to only one collector, so two collectors would split the stream.
     */
    private val eventChannel = Channel<PlayerEvent>(Channel.BUFFERED)
    val events: Flow<PlayerEvent> = eventChannel.receiveAsFlow()

    private val handler = Handler(looper)
    private val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler.Key)
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)

    private var durationMs: Int = 0

    // 재생 중에는 1초마다 현재 위치를 전달
    private val positionTicker = object : Runnable {
        override fun run() {
            // Stops rescheduling itself once playback halts; onIsPlayingChanged starts it again.
            if (!exoPlayer.isPlaying) return
            sendEvent(PlayerEvent.PositionChanged(getCurrentPosition()))
            // Removing before posting keeps at most one tick pending.
            handler.removeCallbacks(this)
            handler.postDelayed(this, 1000L)
        }
    }

    init {
        exoPlayer.addListener(this)
    }

    class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Only seeks are reported here; ordinary progress comes from the ticker.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            sendEvent(PlayerEvent.PositionChanged(newPosition.positionMs.toInt()))
        }
    }

    fun getDurationMs(): Int = durationMs
    fun isPlaying(): Boolean = exoPlayer.isPlaying

    fun pause() {
        exoPlayer.pause()
    }

    fun play() {
        if (!exoPlayer.isPlaying) exoPlayer.play()
    }

    fun stopAndClear() {
        handler.removeCallbacks(positionTicker)
        durationMs = 0
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    fun seekTo(ms: Int) {
        // Clamped to 0..durationMs; before READY durationMs is 0, so every seek goes to 0, and
        // with a duration of 180000 a request for 200000 becomes 180000.
        exoPlayer.seekTo(ms.coerceIn(0, durationMs).toLong())
    }

    private fun sendEvent(event: PlayerEvent) {
        // Each event is sent from its own coroutine, so callers never block; a send suspends while
        // the buffer is full, and nothing is sent once the scope is cancelled.
        scope.launch { eventChannel.send(event) }
    }

    /**
     * 반복 재생 모드 설정.
     */
    fun setRepeat(repeat: Boolean) {
        exoPlayer.repeatMode = if (repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun loadFile(filePath: String?, initialPlay: Boolean) {
        if (filePath == null) return
        // Clears the previous item and the duration before setting the new item; a failure clears
        // them again so that no half-loaded item remains.
        stopAndClear()
        try {
            val uri = Uri.fromFile(File(filePath))
            exoPlayer.setMediaItem(MediaItem.fromUri(uri))
            exoPlayer.playWhenReady = initialPlay
            exoPlayer.prepare()
        } catch (e: Exception) {
            stopAndClear()
        }
    }

    fun stop() {
        exoPlayer.stop()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        handler.removeCallbacks(positionTicker)
        // The first tick comes after one second, and the ticker then repeats itself.
        if (isPlaying) handler.postDelayed(positionTicker, 1000L)
        sendEvent(PlayerEvent.PlayingChanged(isPlaying))
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> {
                // C.TIME_UNSET becomes 0; the Long millisecond value is truncated to Int.
                val d = exoPlayer.duration.takeIf { it != C.TIME_UNSET }?.toInt() ?: 0
                durationMs = d
                sendEvent(PlayerEvent.DurationKnown(d))
            }
            Player.STATE_ENDED -> sendEvent(PlayerEvent.PlaybackEnded)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        sendEvent(PlayerEvent.PlaybackError(error.errorCode))
    }

    /**
     * 위치 갱신을 멈추고 플레이어 리소스를 해제합니다.
     */
    fun release() {
        handler.removeCallbacks(positionTicker)
        durationMs = 0
        exoPlayer.release()
    }

    /**
     * 코루틴 스코프를 취소하고 플레이어를 정지한 뒤 해제합니다.
     */
    fun destroy() {
        // Cancelling first stops any pending event sends before the player is torn down.
        scope.cancel()
        stopAndClear()
        release()
    }

    fun getCurrentPosition(): Int = exoPlayer.currentPosition.toInt()
}
