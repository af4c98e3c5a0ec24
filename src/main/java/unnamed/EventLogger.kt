package unnamed

/**
 * Where the login module's screens send their analytics events.
 */
interface EventLogger {
    suspend fun log(event: ElementMarker)
}
