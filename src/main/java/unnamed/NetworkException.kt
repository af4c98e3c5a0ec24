package unnamed

import java.io.IOException

/**
 * A request that failed on the way (connection refused, timeout ...).
 */
class NetworkException : IOException {
    constructor(cause: Throwable) : super(cause)

    /** A sign-in the user cancelled (the SNS providers' message). */
    constructor(message: String?) : super(message)
}
