/*
 * Supplies, on invoke, the fixed log text for a hidden bottom sheet.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object BottomSheetHiddenLog : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> BehaviorBottomSheet -> bottomSheet -> STATE_HIDDEN"
    }
}
