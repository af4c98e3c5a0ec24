package unnamed

/**
 * Base of the login module's own exceptions.
 */
open class BaseException : Exception()
