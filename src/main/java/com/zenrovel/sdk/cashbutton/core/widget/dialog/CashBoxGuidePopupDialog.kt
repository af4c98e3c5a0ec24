/*
 * Shows a full-screen guide popup for the cash box and its status-bar notification, with a dimmed
 * background and no way to cancel it. Views are set up in show via onPreDialogShow. It reads
 * PrefRepository.Account.allowNotificationBar to decide whether the notification-service row is
 * visible and how the switch starts. Switch toggles go to CashNotifyService.requestNotifyService.
 * Close dismisses and reports DISMISS. The status-bar button reports LANDING only while the
 * activity is not finishing and the notification bar is allowed, and it never dismisses. Setup and
 * display run inside a try, so an exception is logged rather than thrown.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService

/**
 * The default action ignores every event, so without a caller-supplied action, close only
 * dismisses and the status-bar button does nothing beyond its toast check.
 */
internal class CashBoxGuidePopupDialog(
    private val activity: Activity, private val popupAction: IPopupAction = object : IPopupAction {
        override fun onAction(actionType: PopupActionType) {}
    },
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    // DISMISS follows the close button; LANDING follows the status-bar button.
    enum class PopupActionType { DISMISS, LANDING }

    internal interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    internal companion object {
        const val NAME: String = "CashBoxGuidePopupDialog"
    }

    init {
        setContentView(R.layout.avtcb_ly_component_cash_box_guide_popup_dialog)
        window?.let {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(it.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            it.attributes = layoutParams
        }

        setCancelable(false)
    }


    private fun onPreDialogShow() {
        // The row is visible only while allowNotificationBar is false.
        findViewById<LinearLayout>(R.id.avt_cp_cbgup_ly_notify_service).also { layout ->
            layout.toVisible(PrefRepository.Account.allowNotificationBar.not())
        }
        findViewById<SwitchCompat>(R.id.avt_cp_cbgup_switch_notify_service).also { switch ->
            switch.trackTintList =
                ContextCompat.getColorStateList(context, R.color.avtcb_color_button_cdd5ff_d8d8d8)
            // On the first show, the state is assigned before any listener exists, so this
            // assignment does not call requestNotifyService.
            switch.isChecked = PrefRepository.Account.allowNotificationBar
            // Every toggle, on or off, is forwarded with the new state; this code writes no
            // preference itself.
            switch.setOnCheckedChangeListener { buttonView, isChecked ->
                CashNotifyService.requestNotifyService(activity, isChecked)
            }

        }

        findViewById<ImageView>(R.id.avt_cp_ccbgp_iv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.avt_cp_cbgup_iv_cash_box_status_bar_do_not_show).setOnClickListener(
            this
        )
        // An unavailable cash box only triggers a toast; the dialog still opens.
        if (AppDataStore.CashBox.isAvailable().not()) {
            activity.showToast(
                R.string.zenrovel_string_cash_box_toast_is_not_available_info_message
            )
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ccbgp_iv_close -> {
                dismiss()
                popupAction.onAction(PopupActionType.DISMISS)
            }

            R.id.avt_cp_cbgup_iv_cash_box_status_bar_do_not_show -> {
                // Ignored once the activity is finishing, so no landing starts from a closing
                // screen.
                if (activity.isFinishing.not()) {
                    // If the notification bar is not allowed, a fixed toast is shown and the
                    // callback is skipped.
                    if (PrefRepository.Account.allowNotificationBar.not()) {
                        activity.showToast("알림창 상태바를 켜주세요", 0)
                        return
                    }
                    popupAction.onAction(PopupActionType.LANDING)
                }
            }
        }
    }

    override fun show() {
        // If setup throws, super.show() is skipped and only the message is logged.
        try {
            onPreDialogShow()
            super.show()
        } catch (e: Exception) {
            LogTracer.e {
                "CashBoxGuidePopupDialog -> show -> Exception { ${e.message} }"
            }
        }
    }
}
