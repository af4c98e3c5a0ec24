/*
 * Builds a log message for a bindNickname failure, including the exception's message text.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class BindNicknameErrorLog(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> bindNickname -> { Exception: ${exception.message} }"
    }
}
