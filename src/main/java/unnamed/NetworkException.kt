package unnamed

import java.io.IOException

/**
 * A request that failed on the way (connection refused, timeout ...).
 */
class NetworkException(cause: Throwable) : IOException(cause)
