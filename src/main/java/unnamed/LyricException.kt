package unnamed

/**
 * A lyric upload or its log call that failed, with the failure as its cause.
 */
class LyricException(message: String, cause: Throwable? = null) : Exception(message, cause)
