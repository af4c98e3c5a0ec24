/*
 * Ignores the balance it receives; used where no coin callback is needed.
 */
package com.zenrovel.sdk.cashbutton.core

internal object CoinSynchronizationIntNoop : (Int) -> Unit {
    override fun invoke(balance: Int) {
        /* nothing */
    }
}
