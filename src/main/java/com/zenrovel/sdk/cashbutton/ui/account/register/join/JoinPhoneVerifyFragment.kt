/*
 * Hosts the phone-number step of account registration: the user types a number, and once it has
 * exactly 11 trimmed characters the next button is enabled and a verification code can be
 * requested. Pressing next, or the keyboard's done action, calls requestVerifyCode, which shows a
 * loading dialog and posts the number through ApiVerification. On success the number and returned
 * verification ID are handed to the hosting AccountRegisterActivity, which is then told to move
 * forward. On failure an error dialog is shown and focus returns to the input. The loading dialog
 * is shared by the request path and the onStop and onDestroy handlers, which both dismiss it.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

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

/**
 * Acts as its own TextWatcher and editor-action listener for the phone field, so every keystroke
 * and IME action comes back to this class.
 */
internal class JoinPhoneVerifyFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener {

    companion object {
        const val NAME = "JoinPhoneVerifyFragment"
        const val CODE = "00000"

        fun createInstance() = JoinPhoneVerifyFragment()
    }

    /**
     * Set in onCreate by casting the host activity, so the fragment must be attached to an
     * AccountRegisterActivity or the cast throws.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    /**
     * Built in onCreate so it exists before any lifecycle or network callback tries to dismiss it.
     */
    private lateinit var loadingDialog: LoadingDialog

    //====================================================================================================
    // MARK : - Override functions
    //====================================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.avtcb_ly_account_join_phone_verify_fragment, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //let & variable setup
        requireView().findViewById<EditText>(R.id.avt_cp_ajpvf_et_phone_number).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_ajpvf_et_phone_number).addTextChangedListener(this)

        // Starts disabled because the field is empty and only onTextChanged can enable it.
        requireView().findViewById<Button>(R.id.avt_cp_ajpvf_button_next).isEnabled = false

        //event listener setup
        requireView().findViewById<Button>(R.id.avt_cp_ajpvf_button_next).setOnClickListener {
            requestVerifyCode()
        }
        requireView().findViewById<ImageView>(R.id.avt_cp_ajpvf_iv_action_back).setOnClickListener {
            parentActivity.moveLobby(false)
        }
    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the done action is handled; returning false leaves the event unconsumed, so the
        // keyboard's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Checking isEnabled stops the keyboard from submitting a number the button would
            // refuse.
            if (requireView().findViewById<Button>(R.id.avt_cp_ajpvf_button_next).isEnabled) {
                requireView().findViewById<Button>(R.id.avt_cp_ajpvf_button_next).performClick()
            }
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The check counts every character left after trimming, not just digits: "12345678901"
        // enables the button, while " 123 4567 8901 " trims to 13 characters and disables it.
        if (s.toString().trim().length == 11) {
            requireView().findViewById<Button>(R.id.avt_cp_ajpvf_button_next).isEnabled = true
            requireView().findViewById<View>(R.id.avt_cp_ajpvf_line_verify).setBackgroundColor(Color.parseColor("#212121"))//기본(입력됨) black _21
        } else {
            requireView().findViewById<Button>(R.id.avt_cp_ajpvf_button_next).isEnabled = false  // 버튼비활성화
            requireView().findViewById<View>(R.id.avt_cp_ajpvf_line_verify).setBackgroundColor(Color.parseColor("#FF213D")) //강조(입력안됨) _red
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onStop() {
        super.onStop()
        // Dismissal is wrapped so any exception is logged, not thrown out of the lifecycle
        // callback.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Dismissed again here in case the dialog was shown after onStop.
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    //====================================================================================================
    // MARK : - private functions
    //====================================================================================================
    private fun requestVerifyCode() {
        // Shown before the request and dismissed in both callbacks, so it stays up for the whole
        // round trip.
        loadingDialog.show()
        // load edittext data
        val phoneNumber = requireView().findViewById<EditText>(R.id.avt_cp_ajpvf_et_phone_number).text.toString().trim()
        //request verify code
        ApiVerification.postVerification(
            purpose = VerificationPurposeType.DEFALUT, phoneNumber = phoneNumber,
            callback = object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // If isAvailable() reports false the callback stops at once, before touching
                    // the dialog, view or activity.
                    if (isAvailable().not()) {
                        return
                    }
                    loadingDialog.dismiss()
                    // The lambda runs after the dialog is confirmed and puts focus back on the
                    // phone field.
                    showDialog(failure = failure, activity = parentActivity) {
                        //activity-dialog_confirm 발동시 keyboard up
                        requireView().findViewById<EditText>(R.id.avt_cp_ajpvf_et_phone_number).requestFocus()
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    if (isAvailable().not()) {
                        return
                    }
                    loadingDialog.dismiss()
                    // The phone number and verification ID are both set on the activity before
                    // moveJoinPhoneVerifyCode is called.
                    parentActivity.updatePhoneNumber(phoneNumber = phoneNumber)
                    parentActivity.updateVerificationID(verificationID = success.verificationID)
                    parentActivity.moveJoinPhoneVerifyCode(isForward = true)
                }
            })
    }
}
