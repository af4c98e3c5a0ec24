package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiMission
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceMissionPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.popup.AttendanceUserGuidePopupLayout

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

    /** the guide popup over the host's layout; onDismiss tells whether the cash button's action should follow */
    fun showGuidePopup(parentView: ViewGroup, activity: Activity, onDismiss: (needCashButtonAction: Boolean) -> Unit) {
        AttendanceUserGuidePopupLayout(activity, parentView, onDismiss).show()
    }

    /** closes a guide popup shown over the layout; false when there was none to close */
    fun dismissGuidePopup(parentView: ViewGroup): Boolean {
        for (index in 0 until parentView.childCount) {
            val child = parentView.getChildAt(index)
            if (child is AttendanceUserGuidePopupLayout && child.isShown) {
                child.hide()
                return true
            }
        }
        return false
    }

    private var missionPopup: AttendanceMissionPopupDialog? = null

    /** the dock opened: the attendance mission popup shows when the server says it should (one at a time) */
    fun action(activity: Activity) {
        if (missionPopup?.isShowing == true) return
        ApiMission.getMissionUserPopup(object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(success: ResMission) {
                if (!success.show || activity.isFinishing) return
                missionPopup = AttendanceMissionPopupDialog(activity, success, object : AttendanceMissionPopupDialog.IPopupAction {
                    override fun onAction(actionType: AttendanceMissionPopupDialog.PopupActionType) {
                        if (actionType == AttendanceMissionPopupDialog.PopupActionType.DISMISS) missionPopup = null
                    }
                }).also { it.show() }
            }

            override fun onFailure(failure: EnvelopeFailure) {}
        })
    }

    fun requestGiveReward(activity: Activity, giveID: String, callback: IEnvelopeCallback<ResMission>) {
        ApiMission.postMissionReward(giveID, object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(success: ResMission) {
                if (!activity.isFinishing) callback.onSuccess(success)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                if (!activity.isFinishing) callback.onFailure(failure)
            }
        })
    }
}
