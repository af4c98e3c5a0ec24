package unnamed

/** The now-playing list screen as its song menu sees it: the title shown over the menu of a row. */
interface PlaylistContract {
    fun getTitle(item: Any?): String
}
