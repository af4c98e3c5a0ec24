/*
 * Shows a full-screen, dimmed popup asking the user to turn on notifications. Its two clickable
 * views are bound in show. Each click dismisses the popup and reports the choice to popupAction.
 * The turn-on view then also calls CashNotifyService.requestNotifyService with the activity.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService

class NotifyGuidePopupDialog(
    private val activity: Activity,
    private val popupAction: IPopupAction,
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    enum class PopupActionType {
        DISMISS,
        REQUEST_NOTIFY,
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    companion object {
        const val NAME = "AttendanceMissionPopupDialog"
    }

    init {
        setContentView(R.layout.avtcb_ly_component_popup_notify_guide_dialog)
        window?.let { dialogWindow ->
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialogWindow.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            dialogWindow.attributes = layoutParams
        }
        // Cancelable, so a back press or an outside tap closes the popup without calling
        // popupAction; only the two views report an action.
        this.setCancelable(true)
    }

    override fun onClick(view: View?) {
        view?.let {
            when (view.id) {
                R.id.avt_cp_cpng_tv_popup_close -> {
                    this@NotifyGuidePopupDialog.dismiss()
                    this@NotifyGuidePopupDialog.popupAction.onAction(PopupActionType.DISMISS)
                }

                // popupAction receives REQUEST_NOTIFY before the service request is made, and the
                // popup is already dismissed by then.
                R.id.avt_cp_cpng_tv_notify_on -> {
                    this@NotifyGuidePopupDialog.dismiss()
                    this@NotifyGuidePopupDialog.popupAction.onAction(PopupActionType.REQUEST_NOTIFY)
                    CashNotifyService.requestNotifyService(this@NotifyGuidePopupDialog.activity, true)
                }
            }
        }
    }

    private fun onPreDialogShow() {
        this.findViewById<TextView>(R.id.avt_cp_cpng_tv_notify_on).setOnClickListener(this)
        this.findViewById<TextView>(R.id.avt_cp_cpng_tv_popup_close).setOnClickListener(this)
    }

    /**
     * Binds the click listeners on each show, before the window appears.
     */
    override fun show() {
        this.onPreDialogShow()
        super.show()
    }
}
