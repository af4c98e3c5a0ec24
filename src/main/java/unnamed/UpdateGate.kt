package unnamed

import android.app.Activity
import android.content.Context

/**
 * Keeps a forced update that the CDN check found for the installed version, so that the next
 * splash start blocks at once with the market dialog until that version is replaced.
 */
object UpdateGate {
    private const val KEY_FORCED_VERSION = "forceUpdateVersion"

    @JvmStatic
    fun record(context: Context, versionName: String, result: UpdateResult) {
        // Only FORCE_UPDATE is kept; any other answer of a finished check clears it.
        Prefs.putStringPref(context, KEY_FORCED_VERSION, if (result == UpdateResult.FORCE_UPDATE) versionName else "")
    }

    @JvmStatic
    fun shouldIntercept(): Boolean {
        val context = AppContextProvider.getContext()
        val forcedVersion = Prefs.getStringPrefOrDefault(context, KEY_FORCED_VERSION, "")
        if (forcedVersion.isNullOrEmpty()) return false
        // A newer install no longer matches the stored version, so the gate opens again.
        val installedVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return forcedVersion == installedVersion
    }

    @JvmStatic
    fun intercept(activity: Activity) {
        UpdateDialogs.createForceUpdateDialog(activity) {
            activity.startActivity(StoreIntents.marketIntent(activity))
        }.show()
    }
}
