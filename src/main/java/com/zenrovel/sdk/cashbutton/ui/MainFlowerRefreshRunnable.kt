/*
 * Refreshes the main views in a fixed order: a refresh request on the cash button view, the
 * overlay button, the attendance box availability, and the dashboard bubble tips last.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.AttendanceBoxButtonView
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView
import com.zenrovel.sdk.cashbutton.core.widget.OverlayCashButtonLayout

internal class MainFlowerRefreshRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        // Each view is looked up by id on every run instead of being kept in a field.
        flower.layout.findViewById<CashButtonView>(R.id.avt_cp_base_cashButtonView)
            .requestRefresh()
        flower.layout.findViewById<OverlayCashButtonLayout>(R.id.avt_cp_base_overlay_button)
            .refresh()
        flower.layout.findViewById<AttendanceBoxButtonView>(R.id.avt_cp_base_attendanceBoxButton)
            .updateAttendanceBoxAvailable()
        flower.layout.showDashBoardBubbleTips()
    }
}
