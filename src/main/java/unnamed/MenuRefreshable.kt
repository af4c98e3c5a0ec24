package unnamed

/**
 * A tab page that sets the main screen's toolbar menu again when it is shown.
 */
interface MenuRefreshable {
    fun refreshMenuState()
}
