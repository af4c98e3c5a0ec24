/*
 * Builds a log line with the usePrivateDns setting, which is read each time the message is built.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.AppConstants

internal object CashAcquireUsePrivateDnsLog : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> actionCashAcquire-> AppDataStore.Advertise.usePrivateDns : ${AppConstants.Setting.Advertise.usePrivateDns}"
    }
}
