package unnamed

/**
 * Intents of the sleep-timer view model; the screen calls its functions directly, so none is sent.
 */
sealed interface PlayerIntent
