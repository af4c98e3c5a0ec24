package com.zenrovel.sdk.cashbutton.core.common

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.joda.time.DateTime

/** whether a box's tip may show over the dock now: once a day for each box; asking marks today */
internal object CashUpButtonToolTipsHelper {
    enum class Type { CASH_BOX, POPPOP_BOX, ATTENDANCE_BOX }

    fun available(type: Type): Boolean {
        val today = DateTime.now().toString("yyyyMMdd")
        val tips = PrefRepository.Tips
        val last = when (type) {
            Type.CASH_BOX -> tips.showCashBoxTipsDate
            Type.POPPOP_BOX -> tips.showPopPopBoxTipsDate
            Type.ATTENDANCE_BOX -> tips.showAttendanceBoxTipsDate
        }
        if (last == today) {
            return false
        }
        when (type) {
            Type.CASH_BOX -> tips.showCashBoxTipsDate = today
            Type.POPPOP_BOX -> tips.showPopPopBoxTipsDate = today
            Type.ATTENDANCE_BOX -> tips.showAttendanceBoxTipsDate = today
        }
        return true
    }
}
