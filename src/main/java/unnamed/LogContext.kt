/*
 * Bundles a logger and scope with an optional config, null by default.
 */
package unnamed

class LogContext(
    val logger: Logger,
    val scope: ViewModelScope,
    val config: Config? = null
)
