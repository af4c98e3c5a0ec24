package unnamed

/**
 * EventBus events about what the player plays from.
 */
object PlayerEvents {
    /** The device's music library changed (a scan, a tag edit or a delete); lists read it again. */
    object MediaLibraryChanged
}
