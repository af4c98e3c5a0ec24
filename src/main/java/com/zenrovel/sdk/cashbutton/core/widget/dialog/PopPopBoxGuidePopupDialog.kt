/*
 * Shows a full-screen guide popup with a switch for the cash pop service and a scrollable HTML
 * guide text. show() first displays the dialog and then binds its views. The switch listener runs
 * a notification-permission check, then checkCashPop, which asks ZenviTecBenefitHelper for overlay
 * permission and starts or stops the service. If that check sends the user to a settings screen,
 * isLandingCheckPermission is set so the host can call onResume afterwards to sync the switch with
 * the real permission.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.text.method.ScrollingMovementMethod
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.getToHtml
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

class PopPopBoxGuidePopupDialog(private val activity: Activity) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    companion object {
        const val NAME = "PopPopBoxGuidePopupDialog"
    }

    // set when the user was sent to the permission settings; re-checked in onResume
    var isLandingCheckPermission = false

    /**
     * Moves the switch to the requested state, then starts or stops the service from the overlay
     * result passed to the permission callback.
     */
    private fun checkCashPop(allow: Boolean) {
        findViewById<SwitchCompat>(R.id.avt_cp_cpbgpd_switch_cashpop_service).also {
            // Changing isChecked fires the listener set in onPreDialogShow, so the switch is only
            // written when it differs from the requested state.
            if (it.isChecked != allow) {
                it.isChecked = allow
            }
        }
        if (allow) {
            ZenviTecBenefitHelper.checkPermissionCashPop(activity) { isOverlay, isLandingPermissionSetting ->
                LogTracer.i { "$NAME -> checkPermissionCashPop -> isLandingPermissionSetting : $isLandingPermissionSetting hasPermission : ${ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)}" }
                isLandingCheckPermission = isLandingPermissionSetting
                findViewById<SwitchCompat>(R.id.avt_cp_cpbgpd_switch_cashpop_service).isChecked = isOverlay
                // When a settings screen was opened, the service is left as is, and onResume
                // reconciles the switch once the user returns.
                if (!isLandingPermissionSetting) {
                    if (isOverlay) {
                        ZenviTecBenefitHelper.startCashPop(activity)
                    } else {
                        ZenviTecBenefitHelper.stopCashPop(activity)
                    }
                }
            }
        } else {
            findViewById<SwitchCompat>(R.id.avt_cp_cpbgpd_switch_cashpop_service).isChecked = false
        }
    }

    /**
     * Must run after super.show(), because findViewById needs the content view that is set in
     * init.
     */
    private fun onPreDialogShow() {
        findViewById<SwitchCompat>(R.id.avt_cp_cpbgpd_switch_cashpop_service).also {
            it.trackTintList = ContextCompat.getColorStateList(context, R.color.avtcb_color_button_default)
        }
        findViewById<TextView>(R.id.avt_cp_cpbgpd_warn_text).also {
            it.movementMethod = ScrollingMovementMethod()
            it.text = activity.getString(R.string.zenrovel_string_cashpop_service_guide_text).getToHtml()
        }
        findViewById<LinearLayout>(R.id.avt_cp_cpbgpd_ly_cashpop_service).also {
            // The service row is visible only while the cash pop notification bar is off, for
            // example allowCashPopNotificationBar false makes it visible.
            it.toVisible(!PrefRepository.Account.allowCashPopNotificationBar)
        }
        findViewById<SwitchCompat>(R.id.avt_cp_cpbgpd_switch_cashpop_service).also {
            it.isChecked = PrefRepository.Account.allowCashPopNotificationBar
            // Turning the switch on goes through a notification check first, and turning it off
            // stops the service directly without a check.
            it.setOnCheckedChangeListener { _, isChecked ->
                if (AppConstants.Setting.AppInfo.isHaruWeatherApp) {
                    if (isChecked) {
                        NotifyHelper.checkHaruAllowNotificationToCashPop(activity) {
                            // In the weather-app build the outcome follows the Haru notification
                            // setting and not the account preference.
                            checkCashPop(allow = AppConstants.Setting.NotificationBar.useHaruNotification)
                        }
                    } else {
                        ZenviTecBenefitHelper.stopCashPop(activity)
                    }
                } else {
                    if (isChecked) {
                        NotifyHelper.checkAllowNotificationToCashPop(activity) {
                            checkCashPop(allow = PrefRepository.Account.allowNotificationBar)
                        }
                    } else {
                        ZenviTecBenefitHelper.stopCashPop(activity)
                    }
                }
            }
        }
        // The dialog still opens when the box is unavailable, and only a toast informs the user.
        if (!AppDataStore.PopPopBox.isAvailable()) {
            activity.showToast(R.string.zenrovel_string_poppop_box_toast_is_not_available_info_message)
        }
    }

    /**
     * Sizes the window to fill the screen and applies the dim and animation before anything is
     * shown.
     */
    init {
        setContentView(R.layout.avtcb_ly_component_poppop_box_guide_popup_dialog)
        window?.let {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(it.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            it.attributes = layoutParams
        }
        // Back press and outside taps do not close the dialog, so the close icon wired in show()
        // is the only way out.
        setCancelable(false)
    }

    override fun show() {
        // A failure in showing or binding is logged and swallowed, so the caller never sees the
        // exception.
        try {
            super.show()
            onPreDialogShow()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> show -> Exception: {${e.message}}" }
        }
        // The close handler is attached even when the try block above failed.
        findViewById<ImageView>(R.id.avt_cp_cpbgpd_iv_close).also {
            it.setOnClickListener { dismiss() }
        }
    }

    /**
     * Meant to be called from the host activity's onResume; the flag is cleared first so the check
     * runs once per settings visit.
     */
    fun onResume() {
        if (isLandingCheckPermission) {
            isLandingCheckPermission = false
            // Only the switch state is updated here, for example a granted permission sets it to
            // checked.
            findViewById<SwitchCompat>(R.id.avt_cp_cpbgpd_switch_cashpop_service).isChecked = ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)
        }
    }

}
