package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/** The pop of one unit: shown through its control service, its on/off state kept in preferences. */
class BuzzAdPop(context: Context, private val unitId: String) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isPopEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED + unitId, false)

    fun preloadAndShowPop() {
        val service = BuzzAdBenefit.getConfig()?.popConfig?.controlService
            ?: throw IllegalStateException("BuzzAdBenefit is not initialized with a PopConfig")
        prefs.edit().putBoolean(KEY_ENABLED + unitId, true).apply()
        ContextCompat.startForegroundService(appContext, Intent(appContext, service))
    }

    fun removePop(context: Context) {
        prefs.edit().putBoolean(KEY_ENABLED + unitId, false).apply()
        BuzzAdBenefit.getConfig()?.popConfig?.controlService?.let {
            context.stopService(Intent(context, it))
        }
    }

    companion object {
        private const val PREFS = "buzzad_pop"
        private const val KEY_ENABLED = "pop_enabled_"

        @JvmStatic
        fun hasPermission(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }
}
