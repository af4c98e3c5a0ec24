package unnamed

/**
 * Marks a handled value as used; it does nothing with it.
 */
fun Any?.checkMe() = Unit
