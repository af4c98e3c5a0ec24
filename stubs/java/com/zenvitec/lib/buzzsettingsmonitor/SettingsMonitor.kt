package com.zenvitec.lib.buzzsettingsmonitor

import android.content.Context
import android.content.Intent

/**
 * A stand-in for the benefit SDK's settings monitor library: a setting to watch while its system
 * screen is open, and the activity to reopen, with the outcome in its extras, once it is granted.
 */
abstract class SettingsMonitor(context: Context, private val target: Class<*>, private val requestCode: Int) {
    protected val context: Context = context.applicationContext

    abstract fun isGranted(): Boolean

    fun createResultIntent(): Intent = Intent(context, target)
        .putExtra(KEY_SETTINGS_RESULT, true)
        .putExtra(KEY_SETTINGS_REQUEST_CODE, requestCode)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    companion object {
        const val KEY_SETTINGS_RESULT = "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_RESULT"
        const val KEY_SETTINGS_REQUEST_CODE = "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_REQUEST_CODE"
    }
}
