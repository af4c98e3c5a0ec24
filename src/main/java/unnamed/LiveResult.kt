package unnamed

/**
 * 한 번만 처리되는 이벤트 값 (화면이 다시 구독해도 같은 이벤트를 두 번 처리하지 않도록)
 */
class LiveResult<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
