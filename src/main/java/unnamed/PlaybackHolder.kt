package unnamed

/**
 * Which song lists must read the library again the next time they are shown (the sort order
 * changed): one flag per list, at [ListType.index]. A list clears its flag once it has reloaded.
 */
object PlaybackHolder {

    enum class ListType {
        TOTAL, FOLDER, ARTIST, ALBUM, FOLDER_DETAIL, ARTIST_DETAIL, ALBUM_DETAIL, MANY_DETAIL, RECENT_DETAIL;

        val index: Int
            get() = ordinal
    }

    @JvmField
    val reloadFlags = BooleanArray(ListType.values().size)
}
