package com.dorvira.alsong.lyricedit

/**
 * What LyricPlayer reports about the song it plays for the lyric editors.
 */
sealed interface PlayerEvent {
    data class DurationKnown(val durationMs: Int) : PlayerEvent
    data object PlaybackEnded : PlayerEvent
    data class PositionChanged(val positionMs: Int) : PlayerEvent
    data class PlayingChanged(val playing: Boolean) : PlayerEvent
    data class PlaybackError(val errorCode: Int) : PlayerEvent
}
