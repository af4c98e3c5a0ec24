/*
 * hasAlbums and addingAllowed hold only for a non-empty album list; empty holds otherwise.
 */
package unnamed

data class AlbumListForAddingState(override val albumList: List<String> = listOf()) :

  AlbumListState {

  override val hasAlbums: Boolean = albumList.isNotEmpty()

  override val empty: Boolean = albumList.isEmpty()

  override val addingAllowed: Boolean = albumList.isNotEmpty()
}
