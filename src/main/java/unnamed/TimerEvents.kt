package unnamed

/** The sleep timer's EventBus events (CountdownTimer posts them). */
sealed class TimerEvents {
    data class TimerStarted(val seconds: Int) : TimerEvents()
    data class TimerTick(val remainingSeconds: Int) : TimerEvents()
    /** The countdown ended (at zero, or cancelled). */
    data object TimerFinished : TimerEvents()
    /** Reached zero: playback was paused (posted on the default bus). */
    data object TimerStopped : TimerEvents()
}
