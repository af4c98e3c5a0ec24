/*
 * Shrinks a bitmap handed over by Glide so that its pixel count stays within 1080×1080, keeping
 * its aspect ratio, and returns smaller bitmaps unchanged. Equality, hash code and digest bytes
 * are fixed for the class, so every instance shares one cache identity.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.math.max

class BitmapSizeLimitTransformation : BitmapTransformation() {

    private val maxSize = 1080

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(CACHE_KEY)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val resizedWidth = toTransform.width
        val resizedHeight = toTransform.height

        // Compares areas rather than sides, so a 1000×1100 image (1,100,000 pixels, under
        // 1,166,400) is returned as is even though one side exceeds 1080.
        if (resizedHeight * resizedWidth <= maxSize * maxSize) {
            // No need to resize
            return toTransform
        }

        val longest = max(resizedWidth, resizedHeight)
        // Scales the longest side to 1080, so a 2000×1500 image gives a ratio of 0.54 and becomes
        // 1080×810, with truncation.
        val ratio = maxSize.toFloat() / longest.toFloat()

        val newWidth = (resizedWidth * ratio).toInt()
        val newHeight = (resizedHeight * ratio).toInt()

        return Bitmap.createScaledBitmap(toTransform, newWidth, newHeight, true)
    }

    override fun equals(other: Any?): Boolean {
        return other is BitmapSizeLimitTransformation
    }

    override fun hashCode(): Int {
        return -1166141580
    }

    companion object {
        private val CACHE_KEY =
            "com.dorvira.alsong.utils.BitmapSizeLimitTransformation".toByteArray(Charset.forName("UTF-8"))
    }
}
