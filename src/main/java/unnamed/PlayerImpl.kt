/*
 * Plays one song file at a time through a single ExoPlayer and keeps its own PlaybackState
 * alongside it. AbstractPlayer calls these hooks: onInit must run before anything else, then
 * setSongInternal, then onPlay and onPause. ExoPlayer's listener callbacks move the state on to
 * Prepared, Completed or Error and report to the callback. While the state is Started, a ticker on
 * the looper's handler reports the position every 500 ms and holds playback inside the A-B block.
 * Until onInit runs, and after onRelease, the operations return false or 0.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dorvira.alsong.common.Song
import io.reactivex.Completable
import java.io.File

/**
 * The app's player: one ExoPlayer (from PlayerFactory) on the given looper. Every call must come on
 * that looper; MediaPlayerManager's scheduler sees to it.
 */
class PlayerImpl(
    private val context: Context,
    private val looper: Looper,
    callback: PlayerCallback,
) : AbstractPlayer(callback), Player.Listener {

    /** The states a song goes through; MediaPlayerManager reads them back with valueOf(statusName). */
    enum class PlaybackState { Idle, Preparing, Prepared, Started, Paused, Stopped, Completed, Error, Released }

    private var exoPlayer: ExoPlayer? = null
    private var state = PlaybackState.Idle
    private var song: Song? = null
    /**
     * Reset for each new song, so only the first STATE_READY of that song reports prepared. Later
     * READY states after a seek or buffering are ignored.
     */
    private var prepared = false
    private val handler = Handler(looper)

    // While playing: report the position and keep it inside the A-B block.
    private val positionTicker = object : Runnable {
        override fun run() {
            val player = exoPlayer ?: return
            if (state != PlaybackState.Started) return
            val position = player.currentPosition.toInt()
            val end = blockEnd
            // With a block of 10000..20000 ms, a position of 20300 seeks back to 10000. With no
            // start set, it seeks to 0.
            if (end != null && position >= end) {
                player.seekTo((blockStart ?: 0).toLong())
            }
            // The position is read again after any seek, so the reported value is the block start
            // rather than the overrun.
            notifyPosition(player.currentPosition.toInt())
            // Pending ticks are removed first because onPlay also calls run() directly. Without
            // this, two tick chains would run at once.
            handler.removeCallbacks(this)
            handler.postDelayed(this, 500L)
        }
    }

    override fun getStatusName(): String = state.name

    override fun onInit() {
        if (exoPlayer != null) return
        // Built on the player thread (init runs there), which becomes ExoPlayer's looper.
        exoPlayer = PlayerFactory.createMediaClient(context)
            .also { it.addListener(this) }
        state = PlaybackState.Idle
    }

    override fun setSongInternal(song: Song): Boolean {
        val player = exoPlayer ?: return false
        val file = File(song.filePath)
        // Returns before touching ExoPlayer, so the previous media item and song field stay as
        // they were. Only the state becomes Error.
        if (!file.exists()) {
            state = PlaybackState.Error
            playbackError(song)
            return false
        }
        handler.removeCallbacks(positionTicker)
        this.song = song
        state = PlaybackState.Preparing
        prepared = false
        notifyPreparing()
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        player.prepare()
        // prepare() is asynchronous, so listeners hear of the new song before STATE_READY arrives.
        notifySongChanged(song)
        return true
    }

    override fun onPlay(speed: Float): Boolean {
        val player = exoPlayer ?: return false
        if (song == null) return false
        // Once ExoPlayer has ended, play() alone does not restart it; seeking to 0 makes it play
        // the song again.
        if (player.playbackState == Player.STATE_ENDED) player.seekTo(0L)
        player.playbackParameters = PlaybackParameters(speed)
        player.play()
        state = PlaybackState.Started
        notifyStarted()
        // Reports the position at once and schedules the next tick 500 ms later.
        positionTicker.run()
        return true
    }

    override fun onPause(): Boolean {
        val player = exoPlayer ?: return false
        // A song played to its end pauses too (the list's end): the screens are told it stopped.
        if (state != PlaybackState.Started && state != PlaybackState.Completed) return false
        player.pause()
        state = PlaybackState.Paused
        handler.removeCallbacks(positionTicker)
        notifyStopped()
        return true
    }

    override fun canSeekTo(positionMs: Int): Boolean {
        val player = exoPlayer ?: return false
        if (song == null) return false
        player.seekTo(positionMs.toLong())
        return true
    }

    override fun canSetVolume(volume: Float): Boolean {
        val player = exoPlayer ?: return false
        player.volume = volume
        return true
    }

    override fun getAudioSessionId(): Int = exoPlayer?.audioSessionId ?: 0

    override fun getDuration(): Int {
        val duration = exoPlayer?.duration ?: C.TIME_UNSET
        // Before the duration is known ExoPlayer gives TIME_UNSET, which is reported as 0.
        return if (duration == C.TIME_UNSET) 0 else duration.toInt()
    }

    override fun getLength(): Int = exoPlayer?.currentPosition?.toInt() ?: 0

    override fun onReleaseSong(): Boolean {
        val player = exoPlayer ?: return false
        if (song == null) return false
        handler.removeCallbacks(positionTicker)
        // Stops and clears the item but keeps the ExoPlayer for the next song. onRelease instead
        // destroys it, and onInit must then build a new one.
        player.stop()
        player.clearMediaItems()
        song = null
        state = PlaybackState.Stopped
        return true
    }

    override fun onRelease() {
        handler.removeCallbacks(positionTicker)
        exoPlayer?.release()
        exoPlayer = null
        song = null
        state = PlaybackState.Released
    }

    /**
     * Deferred until subscription, so init runs on the thread of whatever scheduler subscribes.
     */
    override fun getPlayer(): Completable = Completable.fromAction { init() }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val current = song ?: return
        when (playbackState) {
            // play() may come before the song is ready: it stays Started and only hears once.
            Player.STATE_READY -> if (!prepared) {
                prepared = true
                if (state == PlaybackState.Preparing) state = PlaybackState.Prepared
                callback.onPlaybackPrepared2(current)
            }
            // An end only counts while Started. The final position is reported as the full
            // duration, so progress displays reach the end.
            Player.STATE_ENDED -> if (state == PlaybackState.Started) {
                handler.removeCallbacks(positionTicker)
                state = PlaybackState.Completed
                notifyPosition(getDuration())
                notifyEnded()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val current = song ?: return
        handler.removeCallbacks(positionTicker)
        state = PlaybackState.Error
        playbackError(current)
    }
}
