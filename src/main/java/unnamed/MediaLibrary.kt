package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * The device's music library as MediaStore holds it. After a scan, a tag edit or a delete,
 * refresh makes the next read of LocalSongRepository query MediaStore again; invalidate tells the
 * screens (PlayerEvents.MediaLibraryChanged) to read it again.
 */
object MediaLibrary {

    fun invalidate() {
        EventBus.getDefault().post(PlayerEvents.MediaLibraryChanged)
    }

    @JvmStatic
    fun refresh() {
        LocalSongRepository.getInstance().setCacheBypass(true)
        invalidate()
    }
}
