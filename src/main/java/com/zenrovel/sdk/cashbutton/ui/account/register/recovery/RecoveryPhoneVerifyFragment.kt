/*
 * Collects a phone number for account recovery, sends it for a verification code, and on success
 * hands the result to the host activity. onCreate must run first: it binds the host
 * AccountRegisterActivity and builds the loading dialog that the view callbacks and the network
 * callback share. Text changes gate the next button on the trimmed input length, and the keyboard
 * Done action reuses that button. A successful request stores the phone number and verification ID
 * in the activity before navigating to the code screen.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.recovery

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
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

internal class RecoveryPhoneVerifyFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener {
    companion object {
        const val NAME: String = "RecoveryPhoneVerifyFragment"
        const val CODE: String = "00000"
        fun createInstance(): RecoveryPhoneVerifyFragment = RecoveryPhoneVerifyFragment()
    }

    /**
     * Set by an `as` cast in onCreate, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    /**
     * One dialog per fragment instance; it is shown per request and dismissed by the callbacks or
     * by onStop/onDestroy.
     */
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.avtcb_ly_account_recovery_phone_verify_fragment, null)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.avt_cp_arpvf_et_phone_number).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_arpvf_et_phone_number).addTextChangedListener(this)
        // Starts disabled so no request can be sent until onTextChanged sees a valid length.
        requireView().findViewById<Button>(R.id.avt_cp_arpvf_button_next).isEnabled = false
        requireView().findViewById<Button>(R.id.avt_cp_arpvf_button_next).setOnClickListener {
            requestVerifyCode()
        }

        requireView().findViewById<ImageView>(R.id.avt_cp_arpvf_iv_action_back).setOnClickListener {
            parentActivity.moveRecovery(false)
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * The check counts characters after trimming, so " 01012345678 " trims to 11 and enables the
     * button with the first underline color, while a 10-character value disables it and applies
     * the second color.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The next button is enabled only for an 11-digit phone number
        val value = charSequence.toString().trim { it <= ' ' }
        if (value.length == 11) {
            requireView().findViewById<Button>(R.id.avt_cp_arpvf_button_next).isEnabled = true
            requireView().findViewById<View>(R.id.avt_cp_arpvf_line_verify).setBackgroundColor(Color.parseColor("#212121"))
        } else {
            requireView().findViewById<Button>(R.id.avt_cp_arpvf_button_next).isEnabled = false
            requireView().findViewById<View>(R.id.avt_cp_arpvf_line_verify).setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    /**
     * Done only clicks the button when it is enabled, so the keyboard path keeps the same length
     * rule; returning false leaves the event unconsumed for default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                if (requireView().findViewById<Button>(R.id.avt_cp_arpvf_button_next).isEnabled) {
                    requireView().findViewById<Button>(R.id.avt_cp_arpvf_button_next).performClick()
                }
            }
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        // dismiss runs in both onStop and onDestroy; any exception is logged, not rethrown, so
        // lifecycle teardown continues.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${NAME} -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${NAME} -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    private fun requestVerifyCode() {
        // Shown before the call; each callback dismisses it only when isAvailable() is true,
        // otherwise onStop/onDestroy clear it.
        loadingDialog.show()
        // Trimmed the same way as the length check, and captured so onSuccess stores exactly the
        // number that was sent.
        val phoneNumber = requireView().findViewById<EditText>(R.id.avt_cp_arpvf_et_phone_number).text.toString().trim { it <= ' ' }
        ApiVerification.postVerification(purpose = VerificationPurposeType.RECOVERY, phoneNumber = phoneNumber, callback = object : IEnvelopeCallback<ResVerificationCode> {
            override fun onFailure(failure: EnvelopeFailure) {
                // When isAvailable() is false the failure is ignored entirely, including the error
                // dialog.
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    // The lambda passed to showDialog puts focus back on the phone field so the
                    // user can correct it and retry.
                    failure.showDialog(parentActivity) {
                        requireView().findViewById<EditText>(R.id.avt_cp_arpvf_et_phone_number).requestFocus()
                    }
                }
            }

            override fun onSuccess(success: ResVerificationCode) {
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    // Both values are stored on the activity before navigation, so they are
                    // already set when the next screen is shown.
                    parentActivity.updatePhoneNumber(phoneNumber = phoneNumber)
                    parentActivity.updateVerificationID(verificationID = success.verificationID)
                    parentActivity.moveRecoveryPhoneVerifyCode(true)
                }
            }
        })
    }
}
