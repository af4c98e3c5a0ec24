package unnamed

/**
 * A screen that may consume back itself: true when it handled the press.
 */
interface BackPressListener {
    fun onBackPressed(): Boolean
}
