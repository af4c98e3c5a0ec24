/*
 * Builds a log line with the hasAllowNotificationBar preference, read at the moment the message is
 * built.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object NotificationBarHasAllowLog : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> initializeNotificationBar() -> PrefRepository.Account.hasAllowNotificationBar : ${PrefRepository.Account.hasAllowNotificationBar}"
    }
}
