/*
 * Does nothing when invoked; passed where a cash box sync needs no follow-up.
 */
package com.zenrovel.sdk.cashbutton.core

internal object CashBoxSynchronizationEmptyCallback : () -> Unit {
    override fun invoke() {
        /* nothing */
    }
}
