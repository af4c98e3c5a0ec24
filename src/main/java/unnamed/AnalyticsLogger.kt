package unnamed

/**
 * Logs a named event with optional properties.
 */
interface AnalyticsLogger {
    fun logEvent(name: String, params: Map<String, Any?>? = null)
}
