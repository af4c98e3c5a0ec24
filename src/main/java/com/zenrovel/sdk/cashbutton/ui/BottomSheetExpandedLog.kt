/*
 * Supplies, on invoke, the fixed log text for an expanded bottom sheet.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object BottomSheetExpandedLog : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> BehaviorBottomSheet -> bottomSheet -> STATE_EXPANDED"
    }
}
