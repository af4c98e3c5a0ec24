/*
 * Builds a full-screen popup with a dimmed background that the user cannot cancel. It shows a
 * styled message, an optional description, an optional remote image or a fallback text label, and
 * two buttons whose labels default to string resources. All views are filled once in init. The
 * button click listeners are attached only in show, through onPreDialogShow, so before show the
 * buttons react to nothing. Either button dismisses the dialog first and then reports the choice
 * to the supplied IPopupAction.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Spanned
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.widget.FlexImageView
import com.bumptech.glide.Glide

internal class BankingPopupDialog(
    private val activity: Activity,
    private val message: Spanned,
    private val description: String = "",
    private val imageUrl: String = "",
    private val imageEmptyForText: String = "",
    private val cancelText: String = activity.getString(R.string.zenrovel_string_button_cancel),
    private val confirmText: String = activity.getString(R.string.zenrovel_string_button_bank_product_transfer),
    private val popupAction: IPopupAction,
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    /**
     * Receives the user's choice; onClick calls each method only after the dialog has been
     * dismissed.
     */
    internal interface IPopupAction {
        fun onCancel()
        fun onAction()
    }

    internal companion object {
        const val NAME: String = "BankingPopupDialog"
    }

    init {
        setContentView(R.layout.avtcb_ly_component_popup_banking_dialog)
        // Copies the current window attributes and overrides only dim, size and animation, so
        // everything else keeps the values the style gave it; nothing is changed when the window
        // is null.
        window?.let {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(it.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            it.attributes = layoutParams
        }
        // The image wins: a non-empty imageUrl is loaded with Glide through the SDK app context,
        // and the text fallback is then never shown even if imageEmptyForText is set. With both
        // empty, neither view is made visible here.
        if (imageUrl.isNotEmpty()) {
            Glide.with(CashButtonConfig.appContext).load(imageUrl).into(findViewById<FlexImageView>(R.id.avt_cp_cpdb_iv_icon))
            findViewById<FlexImageView>(R.id.avt_cp_cpdb_iv_icon).toVisible(true)
        } else {
            if (imageEmptyForText.isNotEmpty()) {
                findViewById<TextView>(R.id.avt_cp_cpdb_iv_name).also {
                    it.text = imageEmptyForText
                    it.toVisible(true)
                }
            }
        }
        findViewById<TextView>(R.id.avt_cp_cpbd_iv_message).text = message
        findViewById<TextView>(R.id.avt_cp_cpbd_iv_description).apply {
            text = description
            // An empty description passes false to toVisible, so the default empty string does not
            // show the description view.
            toVisible((description.isNotEmpty()))
        }
        findViewById<TextView>(R.id.avt_cp_cpbd_tv_popup_close).text = cancelText
        findViewById<TextView>(R.id.avt_cp_cpbd_tv_popup_transfer).text = confirmText
        // The back key and touches outside do not close the popup; only the two buttons do.
        setCancelable(false)
    }

    private fun onPreDialogShow() {
        findViewById<TextView>(R.id.avt_cp_cpbd_tv_popup_close).setOnClickListener(this)
        findViewById<TextView>(R.id.avt_cp_cpbd_tv_popup_transfer).setOnClickListener(this)
    }

    /**
     * A null view or any other id falls through and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_cpbd_tv_popup_close -> {
                // Dismissing before the callback means the handler runs with this popup already
                // closed, so it can open a next screen or dialog without this one on top.
                dismiss()
                popupAction.onCancel()
            }

            R.id.avt_cp_cpbd_tv_popup_transfer -> {
                dismiss()
                popupAction.onAction()
            }
        }
    }

    /**
     * Listeners are wired on every show, right before super.show(); setting the same listener
     * again on a repeat show just replaces it.
     */
    override fun show() {
        onPreDialogShow()
        super.show()
    }
}
