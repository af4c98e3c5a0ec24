package unnamed

/**
 * EventBus events of the user's albums: Changed when songs were written to an album (the rows
 * redraw), Reload when the album list itself changed (a new album), so the my-albums tab reads it
 * again.
 */
sealed class AlbumChangedEvent {
    object Changed : AlbumChangedEvent()

    object Reload : AlbumChangedEvent()
}
