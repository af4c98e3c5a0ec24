package com.zenvitec.lib.buzzsettingsmonitor

import android.content.Context
import android.os.Build
import android.provider.Settings

/** A stand-in for the settings monitor library's overlay monitor: granted once the app may draw over others. */
class OverlaySettingsMonitor(context: Context, target: Class<*>, requestCode: Int) : SettingsMonitor(context, target, requestCode) {
    override fun isGranted(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}
