package unnamed

import java.io.IOException

/**
 * Connection failures: no network stays NoInternetException, any other I/O failure becomes
 * NetworkException. Null when the throwable is no connection failure.
 */
class ConnectionErrorMapper {
    fun map(e: Throwable): Throwable? = when (e) {
        is NoInternetException -> e
        is IOException -> NetworkException(e)
        else -> null
    }
}
