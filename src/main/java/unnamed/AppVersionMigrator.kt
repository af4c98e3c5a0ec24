/*
 * Runs a one-time migration keyed by a stored integer version; when nothing (default -1) or a
 * value below 1 is stored, the old screen service notification channel is removed.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

class AppVersionMigrator(private val context: Context) {

    fun migrateAppVersion() {
        val appVersion = Prefs.getIntPref(context, APP_VERSION, -1)
        var newVersion = 1
        if (appVersion < 1) {
            deleteScreenServiceChannel()
        } else {
            newVersion = appVersion
        }
        // Writes only on change: stored -1 becomes 1 and is saved, while stored 3 stays 3 and
        // nothing is written.
        if (newVersion != appVersion) {
            Prefs.putIntPref(context, APP_VERSION, newVersion)
        }
    }

    fun deleteScreenServiceChannel() {
        val manager = NotificationManagerCompat.from(context)
        if (manager.getNotificationChannel("screen_service_channel") != null) {
            manager.deleteNotificationChannel("screen_service_channel")
        }
    }

    companion object {
        private const val APP_VERSION = "app_version"
    }
}
