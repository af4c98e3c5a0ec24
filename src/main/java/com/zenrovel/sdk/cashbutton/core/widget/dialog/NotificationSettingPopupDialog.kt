/*
 * Shows a full-screen, dimmed popup that sends the user to the system notification settings
 * through NotifyHelper. Click listeners are attached in show, so the close and settings views
 * respond only after show is called. Closing dismisses the popup, reports DISMISS to popupAction
 * and then runs the callback given to action. Opening the settings leaves the popup on screen.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper

class NotificationSettingPopupDialog(
    private val activity: Activity,
    private val popupAction: IPopupAction = object : IPopupAction {
        override fun onAction(actionType: PopupActionType) {}
    },
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    enum class PopupActionType {
        DISMISS,
        LANDING,
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    companion object {
        const val NAME = "AttendanceMissionPopupDialog"
    }

    init {
        setContentView(R.layout.avtcb_ly_component_popup_notification_setting_dialog)
        window?.let { dialogWindow ->
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialogWindow.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            dialogWindow.attributes = layoutParams
        }
        // Back press and outside taps don't close the popup, so the close view is how a user
        // leaves it and gets DISMISS reported.
        this.setCancelable(false)
    }

    /** the message above the setting control; a caller may put its own text there */
    val messageTextView: TextView?
        get() = findViewById(R.id.avt_cp_cpns_tv_popup_message)

    // Each call to action replaces this callback rather than adding to it; it starts as a no-op.
    private var closeAction: () -> Unit = {}

    /** runs when the user closes the popup (after the popup action), e.g. to read the setting again */
    fun action(callback: () -> Unit) {
        closeAction = callback
    }

    override fun onClick(view: View?) {
        view?.let {
            when (view.id) {
                // Order matters: dismiss first, then popupAction, then closeAction, so both
                // callbacks run with the popup already gone.
                R.id.avt_cp_cpns_tv_popup_close -> {
                    this@NotificationSettingPopupDialog.dismiss()
                    this@NotificationSettingPopupDialog.popupAction.onAction(actionType = NotificationSettingPopupDialog.PopupActionType.DISMISS)
                    closeAction()
                }

                // Does not dismiss, so the popup is still there when the user comes back from the
                // settings screen.
                R.id.avt_cp_cpns_tv_popup_launch_setting -> {
                    NotifyHelper.startSystemSettingDetail(this.activity)
                }
            }
        }
    }

    private fun onPreDialogShow() {
        this.findViewById<TextView>(R.id.avt_cp_cpns_tv_popup_close).setOnClickListener(this)
        this.findViewById<TextView>(R.id.avt_cp_cpns_tv_popup_launch_setting).setOnClickListener(this)
    }

    // Listeners are bound on every show; setting the same listener again only replaces it.
    override fun show() {
        this.onPreDialogShow()
        super.show()
    }
}
