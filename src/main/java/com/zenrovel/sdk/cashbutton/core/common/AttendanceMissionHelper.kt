package com.zenrovel.sdk.cashbutton.core.common

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/** the attendance mission's guide popup: shown once while the attendance box is in use */
internal object AttendanceMissionHelper {

    val hasGuidePopup: Boolean
        get() = AppConstants.Setting.AttendanceBox.useAttendanceBox && PrefRepository.PopupAttendanceMission.isShowGuidePopup.not()

    /** the attendance popup comes first: other guide popups wait while it is pending */
    val hasPopup: Boolean
        get() = hasGuidePopup

    fun setGuideShowDate() {
        PrefRepository.PopupAttendanceMission.isShowGuidePopup = true
    }
}
