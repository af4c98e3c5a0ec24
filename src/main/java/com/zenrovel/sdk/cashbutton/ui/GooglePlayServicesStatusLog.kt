/*
 * Formats a Play services availability code as a log line; success is true only when the code
 * equals ConnectionResult.SUCCESS, and the raw value follows it.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.google.android.gms.common.ConnectionResult

internal class GooglePlayServicesStatusLog(private val googlePlayServiceStatus: Int) :
    () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> isGooglePlayServicesAvailable -> { success:${(googlePlayServiceStatus == ConnectionResult.SUCCESS)}, value:$googlePlayServiceStatus }"
    }
}
