/*
 * Gives each node of the media browser tree a string id and turns an id back into its node. The
 * fixed menus are singletons, and each album carries its key inside the id.
 */
package com.dorvira.alsong.service

/** The media browser's tree: the root, its three menus (my albums, recently played, liked songs) and each album. */
sealed class MediaCategory(val id: String) {
    data object RootCategory : MediaCategory("__ROOT__")
    data object AlbumsCategory : MediaCategory("__ALBUMS__")
    data object RecentCategory : MediaCategory("__RECENT__")
    data object FavoritesCategory : MediaCategory("__FAVORITES__")
    class PlaylistCategory(val key: String) : MediaCategory(PREFIX_PLAYLIST + key)

    object CategoryParser {
        fun parse(id: String): MediaCategory = when {
            id == RootCategory.id -> RootCategory
            id == AlbumsCategory.id -> AlbumsCategory
            id == RecentCategory.id -> RecentCategory
            id == FavoritesCategory.id -> FavoritesCategory
            // This reverses the PlaylistCategory id: "__PLAYLIST__/abc" gives key "abc". The fixed
            // ids are matched first, and any other id throws.
            id.startsWith(PREFIX_PLAYLIST) -> PlaylistCategory(id.removePrefix(PREFIX_PLAYLIST))
            else -> throw IllegalArgumentException("잘못된 값 요청입니다.($id)")
        }
    }

    companion object {
        private const val PREFIX_PLAYLIST = "__PLAYLIST__/"
    }
}
