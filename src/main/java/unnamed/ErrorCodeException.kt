/*
 * Base runtime exception that can carry an optional numeric error code.
 */
package unnamed

abstract class ErrorCodeException(
    message: String? = null,
    cause: Throwable? = null,
    val code: Int? = null
) : RuntimeException(message, cause)
