package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.graphics.drawable.Drawable

/** The home screen's background, shown behind a widget's preview; null when it can't be read. */
object SkinManager {
    fun loadDrawable(context: Context): Drawable? =
        try {
            WallpaperManager.getInstance(context).drawable
        } catch (e: SecurityException) {
            null
        }
}
