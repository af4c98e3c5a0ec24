package unnamed

/**
 * AppLovin SDK settings applied before MaxAdManager.initialize starts it.
 */
data class AdConfig(
    val isMuted: Boolean,
    val isVerboseLogging: Boolean,
    val isCreativeDebuggerEnabled: Boolean,
)
