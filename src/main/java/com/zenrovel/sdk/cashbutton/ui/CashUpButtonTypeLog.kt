/*
 * Builds, on invoke, a log line with the given CashUpBoxType, formatted by its toString, for the
 * cash-up button setup.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType

internal class CashUpButtonTypeLog constructor(val cashUpBoxType: CashUpBoxType) : () -> String {
    override fun invoke() = "CashButtonLayout -> setCashUpButton -> AppDataStore.CashUpButton.type : $cashUpBoxType"
}
