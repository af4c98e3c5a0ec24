/*
 * Asks the user to grant the overlay permission that the cash pop needs. It offers a close button
 * and a button that opens the overlay settings through ZenviTecBenefitHelper. The host calls
 * onResume when the user returns. If the permission is then held, onResume starts the cash pop,
 * dismisses the dialog and runs the callback. Unlike the other popups here, the back key and
 * outside touches can close it.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper

internal class CashPopPermissionDialog(private val activity: Activity) :
    Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    internal companion object {
        const val NAME: String = "CashPopPermissionDialog"
    }

    init {
        setContentView(R.layout.avtcb_ly_component_popup_cash_pop_permission)
        window?.let {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(it.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            it.attributes = layoutParams
        }
        setCancelable(true)
    }

    private fun onPreDialogShow() {
        findViewById<TextView>(R.id.avt_cp_cpcpp_tv_popup_close).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cpcpp_tv_popup_launch_setting).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_cpcpp_tv_popup_close -> {
                dismiss()
            }

            R.id.avt_cp_cpcpp_tv_popup_launch_setting -> {
                // Opening settings does not dismiss, so the dialog is still there for onResume to
                // close once the permission is granted.
                ZenviTecBenefitHelper.startOverlaySetting(activity)
            }
        }
    }

    fun onResume(dismissCallback: () -> Unit = {}) {
        // Without the permission nothing happens and the dialog stays up for another try. With it,
        // the cash pop is started before the dismiss, and the caller is told last; this runs
        // whether or not the dialog is currently showing.
        if (ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)) {
            ZenviTecBenefitHelper.startCashPop(activity)
            dismiss()
            dismissCallback()
        }
    }

    override fun show() {
        onPreDialogShow()
        super.show()
    }
}
