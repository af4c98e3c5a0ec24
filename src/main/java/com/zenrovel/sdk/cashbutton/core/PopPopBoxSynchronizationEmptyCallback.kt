/*
 * Does nothing when invoked; passed where a pop pop box sync needs no follow-up.
 */
package com.zenrovel.sdk.cashbutton.core

internal object PopPopBoxSynchronizationEmptyCallback : () -> Unit {
    override fun invoke() {
        /* nothing */
    }
}
