package unnamed

import android.Manifest
import android.os.Build

object PermissionUtils {
    /** The permission that lets the app read audio files from MediaStore on this OS version. */
    @JvmStatic
    fun getAudioPermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
        else Manifest.permission.READ_EXTERNAL_STORAGE
}
