package unnamed

import com.dorvira.alsong.AlsongAndroid
import org.greenrobot.eventbus.EventBus

/**
 * The device's music library as MediaStore holds it. After a scan, a tag edit, a delete or a
 * change of the folder filters, the next read of LocalSongRepository queries MediaStore again and
 * the screens are told (PlayerEvents.MediaLibraryChanged) to read it again; a refresh also tells
 * the main screen (AlsongAndroid.sendRefresh), which shows its current tab again once started.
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
        (AppContextProvider.getApplicationContext() as? AlsongAndroid)?.sendRefresh()
    }
}
