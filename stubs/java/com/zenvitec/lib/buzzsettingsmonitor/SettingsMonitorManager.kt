package com.zenvitec.lib.buzzsettingsmonitor

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * A stand-in for the settings monitor library's manager: opens a settings screen and checks the
 * monitored setting every second for two minutes; once it is granted, the monitor's activity opens.
 */
class SettingsMonitorManager {
    fun openSettingsActivity(monitor: SettingsMonitor, activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            private var checks = 0

            override fun run() {
                if (monitor.isGranted()) {
                    monitor.createResultIntent().let { activity.applicationContext.startActivity(it) }
                } else if (++checks < MAX_CHECKS) {
                    handler.postDelayed(this, INTERVAL_MILLIS)
                }
            }
        }, INTERVAL_MILLIS)
    }

    private companion object {
        const val INTERVAL_MILLIS = 1000L
        const val MAX_CHECKS = 120
    }
}
