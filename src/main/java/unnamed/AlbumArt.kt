/*
 * Reads a song's embedded picture on an io thread and publishes it on the main thread through the
 * artwork and state properties. It then posts AlbumArtLoadedEvent so that views read them again.
 * Only the newest request's result is kept.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.dorvira.alsong.common.Song
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** The now-playing song's album art (its embedded picture), for the play bar and notification. */
object AlbumArt {
    /** Reads the art of the song the queue selects; AlbumArtLoadedEvent tells when it is there. */
    object AlbumArtLoader {
        /**
         * state is NONE before any load and when the song has no readable art, LOADING while the
         * read runs, and LOADED once artwork is set.
         */
        const val NONE = 1
        const val LOADING = 2
        const val LOADED = 3

        @JvmStatic
        var state: Int = NONE
            private set

        @JvmStatic
        var artwork: Bitmap? = null
            private set

        private var songId: String? = null
        private var task: Disposable? = null

        fun load(song: Song) {
            // A song whose artist equals the last key starts no new read, even while that read is
            // still running.
            if (song.artist == songId) return
            val id = song.artist
            songId = id
            task?.dispose()
            state = LOADING
            artwork = null
            // RxJava cannot emit null, so a missing picture travels as NO_ART and is turned back
            // into null on the main thread.
            task = Single.fromCallable { readEmbeddedPicture(song.filePath) ?: NO_ART }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    if (songId != id) return@subscribe
                    artwork = bitmap.takeIf { it !== NO_ART }
                    state = if (artwork != null) LOADED else NONE
                    EventBus.getDefault().post(AlbumArtLoadedEvent())
                }, Throwable::printStackTrace)
        }

        private val NO_ART: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)

        /**
         * Any RuntimeException from opening the file yields null, and the retriever is released
         * either way.
         */
        private fun readEmbeddedPicture(path: String): Bitmap? {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            } catch (e: RuntimeException) {
                null
            } finally {
                retriever.release()
            }
        }
    }

    class AlbumArtLoadedEvent
}
