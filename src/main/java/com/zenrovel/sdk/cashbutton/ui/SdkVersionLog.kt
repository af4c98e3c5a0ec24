/*
 * Builds a log line with the hard-coded version name and code plus CashButtonConfig's current
 * initialization flag.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.CashButtonConfig

internal object SdkVersionLog : () -> String {
    override fun invoke(): String {
        return "CashButton#SDK { versionName:1.4.7, versionCode: 43 CashButtonConfig.isInitialized : ${CashButtonConfig.isInitialized}}"
    }
}
