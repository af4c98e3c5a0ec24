package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import android.os.PowerManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.joda.time.DateTime

/**
 * The dock's battery optimization popup: it asks to leave the app out of battery optimization
 * (so the status-bar notification keeps running), at most once in 30 days.
 */
internal object BatteryOptimizationPopupHelper {
    fun hasBatteryOptimizationPopup(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            return false
        }
        return DateTime.now().millis >= PrefRepository.Tips.batteryOptimizationPopupDateTime
    }

    fun setBatteryOptimizationPopupShowDate() {
        PrefRepository.Tips.batteryOptimizationPopupDateTime = DateTime().plusDays(30).millis
    }
}
