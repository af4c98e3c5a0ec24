package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the notification permission (Android 13 and above) while it is not granted, once the
 * main screen has made its own permission request (its agreement is recorded): a second request
 * while that one is on screen would be cancelled.
 */
object PermissionRequestHelper {
    private const val REQUEST_CODE = 1001

    fun shouldRequest(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(AppContextProvider.getContext(), Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED &&
            Prefs.getBooleanPref(AppContextProvider.getContext(), "com.alsong.permission.notification", false)

    fun request(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
    }
}
