package unnamed

/**
 * Marks a versioned session API of AltoolsLoginManager.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class SessionVersion
