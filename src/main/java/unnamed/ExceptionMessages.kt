package unnamed

/**
 * Text of a throwable for the module's log lines.
 */
object ExceptionMessages {
    @JvmStatic
    fun getMessage(e: Throwable): String = "${e.javaClass.simpleName}: ${e.message}"

    @JvmStatic
    fun describe(e: Throwable): String = e.stackTraceToString()
}
