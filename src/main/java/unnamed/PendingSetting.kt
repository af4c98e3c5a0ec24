package unnamed

/**
 * A settings change held by the settings screen until it can be applied: the preference key and the
 * value it is to get.
 */
data class PendingSetting(val key: String, val value: Any?)
