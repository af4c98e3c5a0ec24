/*
 * A closed set of player events, so a when over them needs no else branch, as in
 * MediaPlayerStateTracker.applyEvent. Events carrying data are data classes compared by value; the
 * rest are data objects with one instance each.
 */
package unnamed

import com.dorvira.alsong.common.Song

/** Player events, as RxBus publishes them. */
sealed class MediaPlayerEvent {
    data class SongChanged(val song: Song) : MediaPlayerEvent()
    data class Prepared(val song: Song) : MediaPlayerEvent()
    data object Playing : MediaPlayerEvent()
    data object Paused : MediaPlayerEvent()
    data object Stopped : MediaPlayerEvent()
    data object Completed : MediaPlayerEvent()
    data object Released : MediaPlayerEvent()
    /**
     * The three settings arrive together, and MediaPlayerStateTracker copies all of them in one
     * step.
     */
    data class StateChanged(val repeatMode: Boolean, val shuffleMode: Boolean, val volume: Float) : MediaPlayerEvent()
    data class BufferChanged(val percent: Int) : MediaPlayerEvent()
    data class SpeedChanged(val speed: Float) : MediaPlayerEvent()
    data class VideoSizeChanged(val width: Int, val height: Int) : MediaPlayerEvent()
    /** The audio effects changed elsewhere: the equalizer screen reads them again. */
    data object Refresh : MediaPlayerEvent()
}
