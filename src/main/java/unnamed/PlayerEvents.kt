package unnamed

/**
 * EventBus events about what the player plays from.
 */
object PlayerEvents {
    /** The device's music library changed (a scan, a tag edit or a delete); lists read it again. */
    object MediaLibraryChanged

    /** The current song's like changed (LikeToggler); the widgets redraw its like button. */
    object SongEvent
}
