/*
 * Ignores the count it receives; used where no ticket callback is needed.
 */
package com.zenrovel.sdk.cashbutton.core

internal object RvTicketConditionRequestNoop : (Int) -> Unit {
    override fun invoke(count: Int) {
        /* nothing */
    }
}
