package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * The device's music library as MediaStore holds it. After a scan, a tag edit, a delete or a
 * change of the folder filters, the next read of LocalSongRepository queries MediaStore again and
 * the screens are told (PlayerEvents.MediaLibraryChanged) to read it again.
 */
object MediaLibrary {

    fun invalidate() {
        // The repository's loaded lists are dropped (none yet while it is being made).
        LocalSongRepository.peekInstance()?.setCacheBypass(true)
        EventBus.getDefault().post(PlayerEvents.MediaLibraryChanged)
    }

    @JvmStatic
    fun refresh() {
        LocalSongRepository.getInstance().setCacheBypass(true)
        invalidate()
    }
}
