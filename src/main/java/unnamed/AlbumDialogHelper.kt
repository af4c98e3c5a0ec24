package unnamed

import android.content.Context
import com.dorvira.alsong.R

/**
 * Tells the user what saving songs into an album did (AlbumRealmSaver's result).
 */
object AlbumDialogHelper {
    /**
     * [allUnique] is true when every given song was new to the album; [count] is the number of
     * songs written. Nothing written means every song was in the album already.
     */
    fun showSaveResult(context: Context, allUnique: Boolean, count: Int) {
        val message = when {
            count == 0 -> context.getString(R.string.album_add_song_result_none)
            allUnique -> context.getString(R.string.album_add_song_result, count)
            else -> context.getString(R.string.album_add_song_result_skipped, count)
        }
        ToastUtils.show(context, message)
    }
}
