package unnamed

/**
 * Work that can be cancelled, such as pending token refreshes.
 */
interface Cancelable {
    fun cancel()
}
