/*
 * Builds a log line with CashButtonConfig's initialization flag and cash button status, both read
 * each time it is invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.CashButtonConfig

internal object SdkStatusLog : () -> String {
    override fun invoke(): String {
        return "CashButton#SDK { isInitialized: ${CashButtonConfig.isInitialized}, cashButtonStatus:${CashButtonConfig.cashButtonStatus} }"
    }
}
