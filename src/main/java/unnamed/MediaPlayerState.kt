package unnamed

import com.dorvira.alsong.common.Song

/** The player's state as MediaPlayerStateTracker keeps it (one instance, changed in place). */
data class MediaPlayerState(
    var song: Song?,
    var playing: Boolean,
    var repeatMode: Boolean,
    var shuffleMode: Boolean,
    var duration: Int,
    var videoWidth: Int?,
    var videoHeight: Int?,
    var speed: Float,
) {
    var volume: Float = 1.0f
    var bufferPercent: Int = 0

    val isPlaying: Boolean
        get() = playing
}
