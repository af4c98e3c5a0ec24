package unnamed

import com.dorvira.alsong.common.Song

/** Player events, as RxBus publishes them. */
sealed class PlayerEvent2 {
    data class SongChanged(val song: Song) : PlayerEvent2()
    data class Prepared(val song: Song) : PlayerEvent2()
    data object Playing : PlayerEvent2()
    data object Paused : PlayerEvent2()
    data object Stopped : PlayerEvent2()
    data object Completed : PlayerEvent2()
    data object Released : PlayerEvent2()
    data class StateChanged(val repeatMode: Boolean, val shuffleMode: Boolean, val volume: Float) : PlayerEvent2()
    data class BufferChanged(val percent: Int) : PlayerEvent2()
    data class SpeedChanged(val speed: Float) : PlayerEvent2()
    data class VideoSizeChanged(val width: Int, val height: Int) : PlayerEvent2()
    /** The audio effects changed elsewhere: the equalizer screen reads them again. */
    data object Refresh : PlayerEvent2()
}
