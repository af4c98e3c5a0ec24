package com.dorvira.alsong.receiver

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.dorvira.alsong.service.HeadsetService
import unnamed.BaseBootDeviceReceiver
import unnamed.Prefs

/**
 * After the device boots: with "plugInPlay" on, the headset service comes back, so plugging
 * earphones in plays music again.
 */
class BootDeviceReceiver : BaseBootDeviceReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        if (Prefs.getBooleanPref(context, "plugInPlay", false)) {
            ContextCompat.startForegroundService(context, Intent(context, HeadsetService::class.java))
        }
    }
}
