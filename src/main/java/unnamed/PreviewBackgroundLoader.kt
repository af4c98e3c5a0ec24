package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.graphics.drawable.Drawable

/**
 * The background of the overlay settings' preview: the device's wallpaper, which the floating
 * lyrics are usually seen over. Null when it can't be read (no wallpaper, or no permission).
 */
object PreviewBackgroundLoader {
    fun load(context: Context): Drawable? =
        try {
            WallpaperManager.getInstance(context).peekDrawable()
        } catch (e: SecurityException) {
            null
        }
}
