package unnamed

/**
 * Two fixed UI states that choose ascending or descending album order.
 */
sealed class AlbumSortOrder : UiStateBase() {
    object Ascending : AlbumSortOrder()
    object Descending : AlbumSortOrder()
}
