package unnamed

/**
 * How the songs of an album are ordered; stored by ordinal in AlbumRealmItem.sorting.
 */
enum class SongSorting {
    CUSTOM_ORDER, TITLE, RECENTLY_ADDED, RECENTLY_PLAYED, MOST_PLAYED;

    companion object {
        /** The sorting stored as this ordinal, or null for an unknown value. */
        fun fromName(ordinal: Int): SongSorting? = entries.getOrNull(ordinal)
    }
}
