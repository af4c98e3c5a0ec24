package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.apache.commons.io.FilenameUtils
import org.greenrobot.eventbus.EventBus

/**
 * Media scan: finds the audio files under the storage roots (or under the folders the user picked)
 * and hands them to the system media scanner, so that MediaStore, which the library lists read,
 * holds them. The listener hears start, progress (percent) and completion on the main thread; the
 * completion is also posted as a [ScanCompleteEvent], and the library is refreshed.
 */
object MediaScanner {

    interface Listener {
        fun start()

        fun onProgress(progress: Int?)

        fun onComplete(result: Result)
    }

    /** The audio files the scan handed to MediaStore. */
    class Result(val scannedPaths: List<String>)

    class ScanCompleteEvent(val result: Result)

    private val AUDIO_EXTENSIONS = setOf("mp3", "m4a", "mp4", "aac", "flac", "ogg", "oga", "opus", "wav", "wma", "ape", "amr", "3gp", "mid", "midi")

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val running = AtomicInteger()

    fun runningScanCount(): Int = running.get()

    /** Scans every storage root. */
    fun scan(context: Context, listener: Listener) {
        val roots = LinkedHashSet<File>()
        Environment.getExternalStorageDirectory()?.let { roots.add(it) }
        roots.addAll(StorageUtils.getStorageDirectories())
        scan(context, roots.toList(), listener)
    }

    /** Scans the given folders and everything under them. */
    fun scan(context: Context, directories: Collection<File>, listener: Listener) {
        val appContext = context.applicationContext
        running.incrementAndGet()
        mainHandler.post { listener.start() }
        executor.execute {
            val files = LinkedHashSet<String>()
            for (dir in directories) {
                collectAudioFiles(dir, files)
            }
            val paths = files.toList()
            if (paths.isEmpty()) {
                finish(directories, paths, listener)
                return@execute
            }
            val done = AtomicInteger()
            MediaScannerConnection.scanFile(appContext, paths.toTypedArray(), null) { _, _ ->
                val count = done.incrementAndGet()
                mainHandler.post { listener.onProgress(count * 100 / paths.size) }
                if (count == paths.size) {
                    finish(directories, paths, listener)
                }
            }
        }
    }

    private fun collectAudioFiles(dir: File, out: MutableSet<String>) {
        if (!dir.canRead() || dir.isHidden) return
        if (dir.isFile) {
            if (FilenameUtils.getExtension(dir.name).lowercase(Locale.ROOT) in AUDIO_EXTENSIONS) {
                out.add(dir.absolutePath)
            }
            return
        }
        dir.listFiles()?.forEach { collectAudioFiles(it, out) }
    }

    private fun finish(directories: Collection<File>, paths: List<String>, listener: Listener) {
        ScanHistory.record(directories, System.currentTimeMillis())
        val result = Result(paths)
        mainHandler.post {
            running.decrementAndGet()
            MediaLibrary.refresh()
            listener.onComplete(result)
            EventBus.getDefault().post(ScanCompleteEvent(result))
        }
    }
}

/**
 * When the media scan last ran, overall and per scanned folder, kept in the app's preferences.
 */
object ScanHistory {
    private const val PREFS = "media_scan_history"
    private const val KEY_LAST = "last_scan_time"

    private fun prefs() =
        AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Time of the last scan, or 0 when none ran. */
    fun lastScanTime(): Long = prefs().getLong(KEY_LAST, 0L)

    /** Time the folder at this path was last scanned, or 0. */
    fun scanTime(path: String): Long = prefs().getLong(path, 0L)

    fun record(directories: Collection<File>, time: Long) {
        val editor = prefs().edit().putLong(KEY_LAST, time)
        for (dir in directories) {
            editor.putLong(dir.path, time)
        }
        editor.apply()
    }
}
