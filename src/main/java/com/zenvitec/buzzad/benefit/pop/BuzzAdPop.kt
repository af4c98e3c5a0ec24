/*
 * Turns one unit's pop on and off. The opt-in state is saved in one preferences file per unit, and
 * turning the pop on starts the foreground service named in the SDK's PopConfig.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager

/** The pop of one unit: shown through its control service, its on/off state kept in preferences. */
class BuzzAdPop(context: Context, private val unitId: String) {
    private val appContext = context.applicationContext
    /**
     * For example, unit u1 uses the preferences file buzzad_pop_u1.
     */
    private val optInManager = BuzzAdPopOptInManager(PreferenceStore(appContext, PREFS + unitId))

    fun isPopEnabled(): Boolean = optInManager.isPopEnabled()

    fun preloadAndShowPop() {
        // Throws before anything is saved when init has not run or its PopConfig has no control
        // service.
        val service = BuzzAdBenefit.getConfig()?.popConfig?.controlService
            ?: throw IllegalStateException("BuzzAdBenefit is not initialized with a PopConfig")
        optInManager.enablePop()
        ContextCompat.startForegroundService(appContext, Intent(appContext, service))
    }

    /**
     * The opt-in is cleared even when there is no service to stop.
     */
    fun removePop(context: Context) {
        optInManager.disablePop()
        BuzzAdBenefit.getConfig()?.popConfig?.controlService?.let {
            context.stopService(Intent(context, it))
        }
    }

    companion object {
        internal const val PREFS = "buzzad_pop_"

        /**
         * Below Android 6.0 the overlay permission is granted at install, so only newer versions
         * ask Settings.
         */
        @JvmStatic
        fun hasPermission(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }
}
