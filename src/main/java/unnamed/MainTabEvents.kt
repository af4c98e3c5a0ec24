package unnamed

/**
 * EventBus events of the main screen's tabs.
 */
object MainTabEvents {
    object TabSelected
    object Selected
    object Reselected
    object Changed
    object SortChanged
}
