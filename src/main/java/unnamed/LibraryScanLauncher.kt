package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * The library scan the main screen starts when it opens with the storage permission (or when the
 * permission is granted): MediaScanner hands the device's audio files to MediaStore, then refreshes
 * the library so that the lists read it again. No second scan starts while one runs.
 */
object LibraryScanLauncher {

    fun launch(context: Context, fragmentManager: FragmentManager, owner: LifecycleOwner) {
        if (MediaScanner.runningScanCount() > 0) return
        MediaScanner.scan(context.applicationContext, object : MediaScanner.Listener {
            override fun start() {
                AlsongLog.log("Library scan start")
            }

            override fun onProgress(progress: Int?) {}

            override fun onComplete(result: MediaScanner.Result) {
                AlsongLog.log("Library scan done: ${result.scannedPaths.size} files")
            }
        })
    }
}
