/*
 * Reports whether the app holds the audio read permission that AudioPermission picks for this
 * Android version.
 */
package unnamed

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object AudioPermissionChecker {
    @JvmStatic
    fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(AppContextProvider.getContext(), AudioPermission.get()) ==
            PackageManager.PERMISSION_GRANTED
}
