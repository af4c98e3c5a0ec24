package unnamed

/**
 * A value handed once through LiveData: the first getContentIfNotHandled returns it, later calls
 * return null.
 */
open class OneTimeEvent<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
