package unnamed

/**
 * Sort types of SongSorter.sortSongs.
 */
enum class SongSortType {
    TITLE, RECENTLY_ADDED, RECENTLY_PLAYED, MOST_PLAYED
}
