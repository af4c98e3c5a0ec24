/*
 * Updates the attendance box button's availability first, then shows dashboard bubble tips, so the
 * tips always come after the button update.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.AttendanceBoxButtonView

internal class MainFlowerAttendanceBoxAvailableRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        flower.layout.findViewById<AttendanceBoxButtonView>(R.id.avt_cp_base_attendanceBoxButton)
            .updateAttendanceBoxAvailable()
        flower.layout.showDashBoardBubbleTips()
    }
}
