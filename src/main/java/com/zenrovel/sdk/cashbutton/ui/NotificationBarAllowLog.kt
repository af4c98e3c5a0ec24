/*
 * Builds a log line with the account's allowNotificationBar flag, read fresh each time the message
 * is produced.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object NotificationBarAllowLog : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> requestNotifyEventLog -> PrefRepository.Account.allowNotificationBar -> ${PrefRepository.Account.allowNotificationBar}"
    }
}
