package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Blurs album art for the backgrounds of the lock screen and the song info screen: a scaled-down
 * copy is box-blurred off the main thread and handed back on the main thread.
 */
object BlurUtils {
    private const val SCALE = 4
    private const val RADIUS = 8

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onBlurred(blurredImage: Bitmap?)
    }

    fun blur(context: Context, bitmap: Bitmap, callback: Callback) {
        executor.execute {
            // A recycled or failed source gives null, which the callers treat as "no background".
            val result = try {
                blurSync(bitmap)
            } catch (e: RuntimeException) {
                null
            }
            mainHandler.post { callback.onBlurred(result) }
        }
    }

    fun blurSync(source: Bitmap): Bitmap? {
        if (source.isRecycled) return null
        val width = Math.max(1, source.width / SCALE)
        val height = Math.max(1, source.height / SCALE)
        val scaled = Bitmap.createScaledBitmap(source, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        if (scaled !== source) scaled.recycle()
        // Two passes of a horizontal and a vertical box blur.
        val buffer = IntArray(pixels.size)
        repeat(2) {
            boxBlur(pixels, buffer, width, height, 1, width)
            boxBlur(buffer, pixels, height, width, width, 1)
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** Averages each pixel with RADIUS neighbours on each side along one axis. */
    private fun boxBlur(src: IntArray, dst: IntArray, lineLength: Int, lineCount: Int, step: Int, lineStep: Int) {
        for (line in 0 until lineCount) {
            val base = line * lineStep
            for (i in 0 until lineLength) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                val from = Math.max(0, i - RADIUS)
                val to = Math.min(lineLength - 1, i + RADIUS)
                for (j in from..to) {
                    val p = src[base + j * step]
                    a += p ushr 24
                    r += (p shr 16) and 0xff
                    g += (p shr 8) and 0xff
                    b += p and 0xff
                }
                val n = to - from + 1
                dst[base + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
