package unnamed

/**
 * The song lists LocalSongRepository keeps between reads. clear drops them, so that the next read
 * queries MediaStore again (after the storage permission is granted, the lists read without it
 * must not stay).
 */
object MediaLibraryCache {

    fun clear() {
        LocalSongRepository.getInstance().setCacheBypass(true)
    }
}
