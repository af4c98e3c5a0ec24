package unnamed

/**
 * What the my-albums screen asks of its dialog view model: delete the albums selected, or close.
 */
sealed class AlbumDialogIntent {
    class SelectedAlbums(val albums: List<String>) : AlbumDialogIntent()

    object Dismiss : AlbumDialogIntent()
}
