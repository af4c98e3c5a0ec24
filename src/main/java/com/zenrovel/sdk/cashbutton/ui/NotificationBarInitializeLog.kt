/*
 * Builds a log line with the NotificationBar initialize preference, read at the moment the message
 * is built.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object NotificationBarInitializeLog : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> initializeNotificationBar() -> PrefRepository.NotificationBar.initialize : ${PrefRepository.NotificationBar.initialize}"
    }
}
