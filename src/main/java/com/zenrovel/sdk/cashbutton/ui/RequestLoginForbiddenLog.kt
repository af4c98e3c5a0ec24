/*
 * Supplies the fixed log text for the forbidden login outcome.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object RequestLoginForbiddenLog : () -> String {
    override fun invoke(): String {
        return "requestLoginFlow -> onFailure -> FORBIDDEN -> return"
    }
}
