package unnamed

/**
 * State of the my-albums dialog view model: it holds none, only its effects (AlbumAction) count.
 */
object AlbumDialogInitialState
