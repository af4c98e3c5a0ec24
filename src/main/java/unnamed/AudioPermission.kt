package unnamed

import android.Manifest
import android.os.Build

/**
 * The permission that reads the device's audio files: READ_MEDIA_AUDIO from Android 13, storage
 * before.
 */
object AudioPermission {
    @JvmStatic
    fun get(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
}
