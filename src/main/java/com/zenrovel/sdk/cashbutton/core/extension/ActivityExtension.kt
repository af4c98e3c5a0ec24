package com.zenrovel.sdk.cashbutton.core.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

/** starts the screen with its enter/exit animations; [close] finishes this one */
fun Activity.start(intent: Intent, transit: Pair<Int, Int> = Pair(0, 0), close: Boolean = false) {
    startActivity(intent)
    overridePendingTransition(transit.first, transit.second)
    if (close) {
        finish()
    }
}

/** the developer option "don't keep activities": the box screens can't wait for their ads with it on */
fun Context.isAlwaysFinishActivitiesEnabled(context: Context = this): Boolean =
    Settings.Global.getInt(context.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0

val Context.isAlwaysFinishActivitiesEnabled: Boolean
    get() = isAlwaysFinishActivitiesEnabled()

/** the parcel the screen was started with under [name] */
@Suppress("DEPRECATION")
fun <T : android.os.Parcelable> Activity.extraParcel(name: String): T? = intent.getParcelableExtra(name)

/** the boolean the screen was started with under [name], null when there is none */
fun Activity.extraBoolean(name: String): Boolean? = if (intent.hasExtra(name)) intent.getBooleanExtra(name, false) else null

/** starts the screen for its result, with its enter/exit animations */
fun Activity.startResult(intent: Intent, requestCode: Int, activityTransitionType: Pair<Int, Int> = Pair(0, 0), options: android.os.Bundle? = null) {
    startActivityForResult(intent, requestCode, options)
    overridePendingTransition(activityTransitionType.first, activityTransitionType.second)
}

/** opens the system's battery optimization settings, where the user can leave this app out */
fun Activity.startIgnoreBatteryOptimizationSetting(requestCode: Int) {
    @Suppress("DEPRECATION")
    startActivityForResult(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), requestCode)
}
