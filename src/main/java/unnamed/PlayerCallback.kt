package unnamed

import com.dorvira.alsong.common.Song

/**
 * What a player reports while it plays. MediaPlayerManager receives it from PlayerImpl and hands
 * the same calls on to the listener it holds (RxBus).
 */
interface PlayerCallback {
    fun onSongChanged(song: Song)

    /** A new song is being prepared; MediaPlayerManager doesn't use it. */
    fun onPreparing() {}

    /** Block (A-B) repeat: active, start and end in ms. */
    fun onPlaybackStateChanged(playing: Boolean, blockStart: Int?, blockEnd: Int?)

    /** The song is prepared and its audio session is known. */
    fun onPlaybackPrepared2(song: Song)

    /** The song was released from the player. */
    fun onPlaybackFinished()

    fun onPlaybackError()

    /** The song played to its end. */
    fun onPlaybackCompleted()

    fun onPlaybackProgress(positionMs: Int)

    fun onSpeedChanged(speed: Float)

    /** Speed-control mode on/off. */
    fun onShuffleChanged(enabled: Boolean)

    fun notifyStarted()

    fun notifyStopped()
}
