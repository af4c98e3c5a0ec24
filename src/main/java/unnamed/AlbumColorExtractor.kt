/*
 * Derives display colours from album art. It builds a blurred, centre-cropped copy on a pool
 * thread and hands it to a ColorCallback on the UI thread, and it picks one accent colour from the
 * art's Palette swatches. AlbumColorTask keeps one shared instance that loads the current song's
 * image through ImageLoader, runs extractColor on the loaded bitmap and posts a SongBitmapResult
 * through EventDispatcher. Its companion getters expose the last bitmap, song, colour and display
 * state. Callers pass a song to setSong before reading those getters, and release drops the
 * instance so the next access starts again in the default-image state.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Palette.Swatch
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import java.util.ArrayList

object AlbumColorExtractor {
    @JvmStatic
    fun extractAsync(activity: Activity, albumBitmap: Bitmap?, colorCallback: ColorCallback) {
        // A null bitmap returns without scheduling any work, so the callback is never called in
        // that case.
        if (albumBitmap == null) {
            return
        }
        // The crop and blur run off the calling thread, and extractInBackground switches back to
        // the UI thread only for the callback.
        ThreadPools.getThreadPool().execute {
            extractInBackground(
                albumBitmap,
                activity,
                colorCallback
            )
        }
    }

    // Crops the centre 3/4 of the bitmap, blurs it and hands the result over on the UI thread
    private fun extractInBackground(
        albumBitmap: Bitmap,
        activity: Activity,
        colorCallback: ColorCallback
    ) {
        val scaledWidth = albumBitmap.width * 3 / 4
        val scaledHeight = albumBitmap.height * 3 / 4
        val bitmapWidth = albumBitmap.width
        val bitmapHeight = albumBitmap.height
        // These offsets centre the crop: a 400x300 bitmap gives a 300x225 region starting at (50,
        // 37).
        val fromX = (bitmapWidth - scaledWidth) / 2
        val fromY = (bitmapHeight - scaledHeight) / 2
        // Offsets of zero or less become 1 and sizes of zero or less become 10, which only happens
        // for bitmaps a few pixels wide or tall.
        val croppedBitmap = Bitmap.createBitmap(
            albumBitmap,
            if (fromX <= 0) 1 else fromX,
            if (fromY <= 0) 1 else fromY,
            if (scaledWidth <= 0) 10 else scaledWidth,
            if (scaledHeight <= 0) 10 else scaledHeight
        )
        val result = StackBlurer.blur(activity, croppedBitmap, 50)
        // The crop is recycled as soon as the blur returns, so it must not be used afterwards;
        // only the blur result reaches the callback.
        croppedBitmap.recycle()
        activity.runOnUiThread { colorCallback.onBlurred(result) }
    }

    // Picks the most populous swatch that is neither too light, too dark nor of a neutral hue
    @JvmStatic
    fun extractColor(albumImage: Bitmap): Int {
        // Palette.generate works synchronously on the calling thread.
        val palette = Palette.from(albumImage).generate()
        // All six profile swatches go into the list, and any of them may be null when the palette
        // has no match for that profile.
        val swatchList: MutableList<Swatch?> = ArrayList()
        swatchList.add(palette.vibrantSwatch)
        swatchList.add(palette.lightVibrantSwatch)
        swatchList.add(palette.darkVibrantSwatch)
        swatchList.add(palette.mutedSwatch)
        swatchList.add(palette.lightMutedSwatch)
        swatchList.add(palette.darkMutedSwatch)
        // Nulls sort to the end and the rest by descending population, so the first desirable swatch in
        // the loop is the largest one.
        swatchList.sortWith(
            Comparator { o1: Swatch?, o2: Swatch? -> compareSwatches(o1, o2) }
        )
        // 0 marks that no colour has been chosen yet, because HSLToColor always yields an opaque
        // colour and so never returns 0.
        var returnColor = 0
        var isFirstSwatchFail = true
        var i = 0
        while (i < 6) {
            val swatch = swatchList[i]
            if (swatch != null) {
                val hsl = swatch.hsl
                if (isDesirable(hsl)) {
                    // Saturation and lightness are capped at 0.5 while the hue is kept, so a
                    // swatch at (200, 0.9, 0.6) becomes (200, 0.5, 0.5).
                    hsl[1] = hsl[1].coerceAtMost(0.5f)
                    hsl[2] = hsl[2].coerceAtMost(0.5f)
                    returnColor = ColorUtils.HSLToColor(hsl)
                    isFirstSwatchFail = false
                    break
                }
            }
            i++
        }
        // When no swatch is desirable, including when every swatch is null, the bg_secondary
        // colour resource is returned.
        if (returnColor == 0) {
            returnColor = ContextCompat.getColor(AlsongAndroid.getContext(), R.color.bg_secondary)
            return returnColor
        }
        if (isFirstSwatchFail) {
            var i = 0
            while (i < 6) {
                val swatch = swatchList[i]
                if (swatch != null) {
                    val hsl = swatch.hsl
                    if (hsl[1] > 0.5f) {
                        hsl[1] = 0.5f
                    }
                    if (hsl[2] > 0.5f) {
                        hsl[2] = 0.5f
                    }
                    returnColor = ColorUtils.HSLToColor(hsl)
                    break
                }
                i++
            }
        }
        return returnColor
    }

    /**
     * A null swatch ranks before any non-null one, and non-null swatches rank by population with
     * the larger first, so populations 500 and 120 give -1. The loops in extractColor skip nulls,
     * so where the nulls land does not change which swatch is picked.
     */
    fun compareSwatches(swatch1: Swatch?, swatch2: Swatch?): Int {
        if (swatch1 == null && swatch2 != null) {
            return -1
        } else if (swatch1 != null && swatch2 == null) {
            return 1
        } else if (swatch1 == null && swatch2 == null) {
            return 0
        }
        val pop1 = swatch1!!.population
        val pop2 = swatch2!!.population
        return if (pop1 > pop2) {
            -1
        } else if (swatch1.population < swatch2.population) {
            1
        } else {
            0
        }
    }

    /**
     * A swatch qualifies only when all three checks are false: its lightness lies strictly between
     * 0.1 and 0.75, and it is not a hue from 10 to 37 with saturation at or below 0.82.
     */
    fun isDesirable(hsl: FloatArray): Boolean {
        return !isLight(hsl) && !isDark(hsl) && !isNeutralHue(hsl)
    }

    fun isLight(hsl: FloatArray): Boolean {
        return hsl[2] >= 0.75f
    }

    fun isDark(hsl: FloatArray): Boolean {
        return hsl[2] <= 0.1f
    }

    fun isNeutralHue(hsl: FloatArray): Boolean {
        val h = hsl[0]
        val s = hsl[1]
        // Hue is in degrees and saturation runs from 0 to 1, so hue 20 with saturation 0.6 counts
        // as neutral, while the same hue at 0.9 does not.
        return h in 10.0f..37.0f && s <= 0.82f
    }

    /**
     * Event payload posted after each load; isDefaultImage is true and bitmap is null when the
     * image could not be loaded.
     */
    class SongBitmapResult(
        val song: Song?,
        val isDefaultImage: Boolean,
        val bitmap: Bitmap?,
        val color: Int
    )

    /**
     * The private constructor means instances come only from current(), which creates one lazily
     * and keeps reusing it.
     */
    class AlbumColorTask private constructor() {
        // 1: default image, 2: loading, 3: album image ready
        private var mDisplayState: Int
        /**
         * Stays -1 until a load finishes, and the color getter maps -1 to bg_secondary.
         */
        private var mColor: Int
        private var mBitmap: Bitmap? = null
        private var mSong: Song? = null
        /**
         * Holds the in-flight image request, or null when none is pending; doOnFinish clears it.
         */
        private var mRequest: Disposable? = null
        private fun cancel() {
            if (mRequest != null) {
                mRequest!!.dispose()
            }
            mRequest = null
        }

        /**
         * Any earlier request is disposed first, so the new song replaces the pending one. mSong,
         * mBitmap and mColor keep the previous values until onLoaded or onFailed runs.
         */
        private fun load(song: Song) {
            if (mRequest != null) {
                mRequest!!.dispose()
            }
            mDisplayState = 2
            mRequest = ImageLoader.instance.createBuilder(song)
                .doOnFinish(object : ImageLoader.FinishListener {
                    override fun invoke() {
                        mRequest = null
                    }
                })
                .execute(object : ImageLoader.ImageLoadCallback {
                    override fun getWidth(): Int? {
                        return null
                    }

                    override fun getHeight(): Int? {
                        return null
                    }

                    override fun onLoaded(bitmap: Bitmap) {
                        mSong = song
                        mDisplayState = 3
                        mBitmap = bitmap
                        mColor = AlbumColorExtractor.extractColor(bitmap)
                        EventDispatcher.getDefault().post(SongBitmapResult(mSong, false, mBitmap, mColor))
                    }

                    override fun onFailed() {
                        mSong = song
                        mDisplayState = 1
                        mBitmap = null
                        mColor = ContextCompat.getColor(AlsongAndroid.getContext(), R.color.bg_secondary)
                        EventDispatcher.getDefault().post(SongBitmapResult(mSong, true, mBitmap, mColor))
                    }
                })
        }

        companion object {
            private var instance: AlbumColorTask? = null
            val bitmap: Bitmap?
                get() = current().mBitmap

            val song: Song?
                get() = current().mSong

            val color: Int
                get() = if (current().mColor == -1) ContextCompat.getColor(
                    AlsongAndroid.getContext(),
                    R.color.bg_secondary
                ) else current().mColor

            val displayState: Int
                get() = current().mDisplayState

            /**
             * Synchronized on the companion, so two threads cannot each create their own instance.
             */
            @Synchronized
            fun current(): AlbumColorTask {
                if (instance == null) {
                    instance = AlbumColorTask()
                }
                return instance!!
            }

            /**
             * Cancels the pending request and drops the instance; the next getter builds a fresh
             * one with state 1, no song and colour -1.
             */
            fun release() {
                if (instance != null) {
                    instance!!.cancel()
                }
                instance = null
            }

            @Synchronized
            fun setSong(song: Song?) {
                // A null song is ignored, and the current request and state stay as they were.
                if (song == null) {
                    return
                }
                current().load(song)
            }
        }

        init {
            mDisplayState = 1
            mColor = -1
        }
    }

    /**
     * Implemented by callers of extractAsync; onBlurred is invoked on the UI thread with the
     * blurred crop.
     */
    interface ColorCallback {
        fun onBlurred(bitmap: Bitmap?)
    }
}
