/*
 * Builds a log line pairing the behavior's current state, read when invoke runs, with the newly
 * reported state.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class BottomSheetStateLog(
    private val sheet: CashButtonLayout.BehaviorBottomSheet,
    private val newState: Int,
) : () -> String {
    override fun invoke(): String {
        return "CashButtonLayout -> ${sheet.layout.bottomSheetBehavior.state} // $newState"
    }
}
