package com.zenvitec.buzzad.benefit.pop.navigation

import android.app.Activity
import android.net.Uri
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.lib.BuzzLog

/**
 * Opens the pop's own pages on the content screen, also from its deep links
 * (buzzad://pop/pedometer, buzzad://pop/pedometer/history).
 */
class PopNavigator {
    fun isDeepLink(uri: Uri): Boolean = uri.scheme == SCHEME && uri.host == HOST

    fun launchUri(activity: Activity, uri: Uri, unitId: String?, popEventSession: PopEventSession?) {
        when (uri.path) {
            PATH_PEDOMETER -> launchPedometer(activity, popEventSession)
            PATH_PEDOMETER_HISTORY -> launchPedometerHistory(activity, popEventSession)
            else -> BuzzLog.w(TAG, "No pop page for $uri")
        }
    }

    /** The pedometer's pages (com.zenvitec.pedometer) are not in this build: the link is logged only. */
    fun launchPedometer(activity: Activity, popEventSession: PopEventSession?) {
        BuzzLog.w(TAG, "The pedometer is not in this build")
    }

    fun launchPedometerHistory(activity: Activity, popEventSession: PopEventSession?) {
        BuzzLog.w(TAG, "The pedometer is not in this build")
    }

    private companion object {
        const val TAG = "PopNavigator"
        const val SCHEME = "buzzad"
        const val HOST = "pop"
        const val PATH_PEDOMETER = "/pedometer"
        const val PATH_PEDOMETER_HISTORY = "/pedometer/history"
    }
}
