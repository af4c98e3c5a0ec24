package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dorvira.alsong.R

/** The default album art (when a song has none), decoded once. */
object AlbumArtProvider {
    private var defaultArt: Bitmap? = null

    fun getDefaultAlbumArt(): Bitmap =
        defaultArt ?: (BitmapFactory.decodeResource(AppContextProvider.getContext().resources, R.drawable.ic_song_default_none)
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).also { defaultArt = it }
}
