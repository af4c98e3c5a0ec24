/*
 * Collects a phone number as the first step of the verification flow hosted by
 * VerifyPhoneNumberActivity, acting as its own text watcher and editor-action listener for the
 * number field. Each text change re-checks the trimmed length to enable the next button and
 * recolor the underline, and the keyboard's done action is routed through that button. Clicking
 * the button shows a loading dialog and requests a verification code. On success the number and
 * the returned verification ID are stored on the host activity before it swaps to the code step.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

internal class PhoneNumberInputFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener {
    /**
     * Set in onCreate by casting the host activity, so this fragment must only be attached to
     * VerifyPhoneNumberActivity or the cast throws ClassCastException.
     */
    private lateinit var parentActivity: VerifyPhoneNumberActivity
    /**
     * Created once in onCreate and shown before each code request. It is dismissed by a response
     * callback or by a lifecycle hook, whichever comes first.
     */
    private lateinit var loadingDialog: LoadingDialog

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as VerifyPhoneNumberActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.avtcb_ly_account_verify_phone_number_input_fragment, null)

    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    /**
     * Only the done action is forwarded, and only while the next button is enabled, so the
     * keyboard cannot get past the length check. Returning false leaves the event unconsumed, so
     * the editor's default handling still runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).isEnabled) {
                requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).performClick()
            }
        }
        return false
    }

    /**
     * Dismissing on stop as well as on destroy keeps the dialog from staying over a hidden screen
     * while a request is still in flight. A failing dismiss is only logged, so teardown continues.
     */
    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The trim drops leading and trailing characters at or below a space, so " 12345678901 "
        // counts as 11. The check is on character count, not on whether each character is a digit.
        val phoneNumber = s.toString().trim { it <= ' ' }

        // the next button is only enabled for an 11-digit number
        if (phoneNumber.length == 11) {
            requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).isEnabled = true
            requireView().findViewById<View>(R.id.avt_cp_avpnif_line_verify).setBackgroundColor(Color.parseColor("#212121"))
        } else {
            requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).isEnabled = false
            requireView().findViewById<View>(R.id.avt_cp_avpnif_line_verify).setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.avt_cp_avpnif_et_phone_number).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_avpnif_et_phone_number).addTextChangedListener(this)
        // Starts disabled because the field is empty until onTextChanged sees a valid length.
        requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).isEnabled = false
        requireView().findViewById<Button>(R.id.avt_cp_avpnif_button_next).setOnClickListener {
            requestVerifyCode()
        }
        requireView().findViewById<ImageView>(R.id.avt_cp_avpnif_iv_action_close).setOnClickListener {
            parentActivity.closeActivity()
        }
    }

    private fun requestVerifyCode() {
        loadingDialog.show()
        // Uses the same trim as onTextChanged, so the number sent is the one that enabled the
        // button.
        val phoneNumber = requireView().findViewById<EditText>(R.id.avt_cp_avpnif_et_phone_number).text.toString().trim { it <= ' ' }
        // Both callbacks act only while isAvailable() returns true and otherwise do nothing, not
        // even dismiss the dialog.
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, phoneNumber, object : IEnvelopeCallback<ResVerificationCode> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    // The block passed to showDialog refocuses the phone field so the number can
                    // be corrected.
                    failure.showDialog(parentActivity) {
                        requireView().findViewById<EditText>(R.id.avt_cp_avpnif_et_phone_number).requestFocus()
                    }
                }
            }

            override fun onSuccess(success: ResVerificationCode) {
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    // The number and ID are written before the code step is created, so they are
                    // already set when that step runs.
                    parentActivity.updatePhoneNumber(phoneNumber)
                    parentActivity.updateVerificationID(success.verificationID)
                    parentActivity.movePhoneNumberCode(isForward = true)
                }
            }
        })
    }

    companion object {
        internal const val NAME = "PhoneNumberInputFragment"
        internal const val CODE = "00000"

        fun createInstance(): PhoneNumberInputFragment = PhoneNumberInputFragment()
    }
}
