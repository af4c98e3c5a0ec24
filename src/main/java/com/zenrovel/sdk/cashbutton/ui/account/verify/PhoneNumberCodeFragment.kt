/*
 * Runs the code-entry step of phone verification. The user types into one hidden EditText, and its
 * trimmed text is copied into six display boxes. Confirm is enabled only for six characters while
 * the countdown has not expired. Confirm checks the code against the host activity's verification
 * ID; on success it updates the account with the number, marks it verified locally and closes the
 * activity. Resend stops the timer, clears the input, requests a new code, stores the new ID and
 * restarts the three-minute countdown, which re-enables resend in its last 30 seconds. The host
 * must be a VerifyPhoneNumberActivity that already holds a phone number and verification ID.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import kotlin.math.ceil

internal class PhoneNumberCodeFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener,
    View.OnClickListener {

    /**
     * The single active countdown; it is replaced on every start and cancelled on stop or detach,
     * so only one instance updates the views.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * onTextChanged reads this to gate the confirm button; it is false while the timer ticks and
     * true after it finishes or is stopped.
     */
    private var timerExpired: Boolean = false
    /**
     * In seconds; resend is enabled once the remaining whole seconds drop below this value.
     */
    private val retryTime = 30
    /**
     * The countdown length in milliseconds: 60 × 3 × 1000 = 180000, which is three minutes.
     */
    private val expireTime = 60 * 3 * 1000L

    /**
     * The six display boxes in order, filled in onViewCreated; bindVerifyCode writes one character
     * into each box by index.
     */
    private val arrTextView = arrayListOf<TextView>()

    /**
     * Writes character i of the input into box i and blanks every box past the input's end, so
     * "123" fills boxes 1–3 and clears 4–6. Characters past the sixth have no box and are not
     * shown.
     */
    private fun bindVerifyCode(inputCode: String) {
        val inputChar = inputCode.toCharArray()
        val inputSize = inputChar.size
        arrTextView.forEachIndexed { index, textView ->
            if (inputSize > index) {
                textView.text = inputChar[index].toString()
            } else {
                textView.text = ""
            }
        }
    }

    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws there.
     */
    private lateinit var parentActivity: VerifyPhoneNumberActivity
    private lateinit var loadingDialog: LoadingDialog

    // request
    fun requestPhoneNumber(phoneNumber: String, nextWork: () -> Unit) {
        // Runs after the code is accepted. nextWork runs on both outcomes, after the error dialog
        // or after the toast, so the caller's loading dialog is always dismissed. On failure the
        // input and timer text are reset and resend is re-enabled so the user can start over.
        ApiAccount.putMe(
            reqUser = ReqUser(phoneNumber = phoneNumber, requestVerify = true),
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    failure.showDialog(parentActivity) {
                        nextWork.invoke()
                        requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code).setText("")
                        requireView().findViewById<TextView>(R.id.avt_cp_avpncf_tv_timer).setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_resend).isEnabled = true
                    }
                }

                override fun onSuccess(success: ResVoid) {
                    // The number and verified flag are saved before the profile update and before
                    // the activity closes.
                    PrefRepository.Account.setPhoneNumber(phoneNumber = phoneNumber)
                    PrefRepository.Account.setPhoneNumberVerified(verified = true)

                    Flower.profileUpdate()

                    parentActivity.showToast(resId = R.string.zenrovel_string_account_phone_number_verify_complete) {
                        nextWork.invoke()
                        parentActivity.closeActivity()
                    }
                }
            }
        )
    }

    /**
     * Stopping the timer first keeps its onTick from re-enabling resend or overwriting the timer
     * text while the request is in flight. Stopping also sets timerExpired, and clearing the input
     * fires onTextChanged, so confirm stays disabled until a new timer starts.
     */
    private fun requestVerifyCode() {
        verificationTimerStop()
        requireView().findViewById<TextView>(R.id.avt_cp_avpncf_tv_timer).text = ""
        requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code).let {
            it.setText("")
        }
        requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_resend).isEnabled = false
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, parentActivity.phoneNumber, object : IEnvelopeCallback<ResVerificationCode> {
            override fun onFailure(failure: EnvelopeFailure) {
                failure.showDialog(parentActivity) {
                    requireView().findViewById<TextView>(R.id.avt_cp_avpncf_tv_timer).setText(R.string.zenrovel_string_please_request_authentication_number_again)
                    requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_resend).isEnabled = true
                }
            }

            override fun onSuccess(success: ResVerificationCode) {
                // The new ID replaces the old one in the activity, so the next confirm is checked
                // against the newest code, and the countdown restarts at three minutes.
                parentActivity.updateVerificationID(verificationID = success.verificationID)
                verificationTimerStart()
            }
        })
    }

    /**
     * The loading dialog spans both requests. It is dismissed here on a verify failure, or through
     * the nextWork callback of requestPhoneNumber once verify succeeds.
     */
    private fun requestVerifyCodeConfirm() {
        loadingDialog.show()
        // Drops leading and trailing characters with code ≤ 32, the same rule onTextChanged uses
        // to count six.
        val verifyCode = requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code).text.toString().trim { it <= ' ' }
        ApiVerification.putVerification(parentActivity.verificationID, verifyCode, object : IEnvelopeCallback<ResVerify> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(parentActivity) {
                    // Clearing the input fires onTextChanged, which empties the boxes and disables
                    // confirm.
                    requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code).setText("")
                }
            }

            override fun onSuccess(success: ResVerify) {
                // Stops the timer before the account update, and sets timerExpired so text changes
                // cannot re-enable confirm meanwhile.
                verificationTimerStop()
                requestPhoneNumber(parentActivity.phoneNumber) {
                    loadingDialog.dismiss()
                }
            }
        })
    }

    /**
     * Cancels any earlier timer before creating a new one, so two timers never write the same
     * views; it ticks every 500 ms for 180 s.
     */
    fun verificationTimerStart() {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(expireTime, 500) {
            override fun onFinish() {
                try {
                    // Returns early when isAvailable() is false; an exception from the view
                    // lookups is caught and printed instead of escaping the timer callback.
                    if (isAvailable().not()) return
                    timerExpired = true
                    // Expiry disables confirm directly, and timerExpired keeps it disabled on
                    // later edits until a resend restarts the timer.
                    requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_confirm).isEnabled = false
                    requireView().findViewById<TextView>(R.id.avt_cp_avpncf_tv_timer).setText(R.string.zenrovel_string_please_request_authentication_number_again)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (isAvailable().not()) return
                    timerExpired = false
                    // Rounds up to whole seconds: 179400 ms gives 179.4 and then 180, shown as 03
                    // and 00. At 29100 ms it is 30 s and resend stays off because 30 < 30 is
                    // false; at 28600 ms it is 29 s and resend turns on.
                    val tick = millisUntilFinished.toDouble() / 1000
                    val timeInSeconds = ceil(tick).toInt()
                    val seconds: Int = timeInSeconds % 60
                    val minutes: Int = timeInSeconds / 60
                    // Minutes and seconds are each zero-padded to two digits in the default
                    // locale.
                    val timeFormatted = String.format("%02d분 %02d초", minutes, seconds)
                    requireView().findViewById<TextView>(R.id.avt_cp_avpncf_tv_timer).text = timeFormatted
                    // resend becomes available once fewer than retryTime seconds remain
                    requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_resend).isEnabled = timeInSeconds < retryTime
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Besides cancelling, this marks the code expired, which keeps confirm disabled on later text
     * changes.
     */
    fun verificationTimerStop() {
        countDownTimer?.cancel()
        countDownTimer = null
        timerExpired = true
    }

    override fun onClick(view: View?) {
        // A tap on the code container focuses the hidden EditText and opens the keyboard, because
        // the six boxes are plain TextViews.
        when (view?.id) {
            R.id.avt_cp_avpncf_button_confirm -> requestVerifyCodeConfirm()
            R.id.avt_cp_avpncf_button_resend -> requestVerifyCode()
            R.id.avt_cp_avpncf_ly_verify_code_container -> {
                requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code).requestFocus()
                val imm = parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code), InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    override fun onEditorAction(editText: TextView?, actionID: Int, event: KeyEvent?): Boolean {
        if (actionID == EditorInfo.IME_ACTION_DONE) {
            // The Done key acts as confirm only while the button is enabled, so the keyboard
            // cannot bypass the length and expiry check.
            if (requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_confirm).isEnabled) {
                requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_confirm).performClick()
            }
        }
        // Returning false leaves the action unconsumed, so the default IME handling still runs.
        return false
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(editable: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, count: Int) {
        // Trims by hand with the same rule as trim { it <= ' ' }. startPos moves past leading
        // characters ≤ 32, then endPos moves back over trailing ones, so " 12 " gives startPos 1,
        // endPos 2 and "12". All-blank input ends with startPos > endPos and an empty substring.
        var startPos = 0
        var endPos = editable.toString().length - 1
        var isNotTrim = false
        while (startPos <= endPos) {
            val codePoint = if (isNotTrim.not()) editable.toString()[startPos] else editable.toString()[endPos]
            val isCheck = codePoint.code <= 32
            if (isNotTrim.not()) {
                if (isCheck.not()) isNotTrim = true else startPos++
            } else {
                if (isCheck.not()) break
                endPos--
            }
        }

        val trimValue = editable.toString().subSequence(startPos, endPos + 1).toString()
        val sLength = trimValue.length
        // Confirm is enabled only for exactly 6 characters, one per display box, and only while the
        // code has not expired. Shorter or longer input keeps it disabled.
        requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_confirm).isEnabled = sLength == 6 && !timerExpired

        // The boxes are refreshed on every change, including clears made by the code itself.
        bindVerifyCode(trimValue)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as VerifyPhoneNumberActivity
        loadingDialog = LoadingDialog(parentActivity)
        // Continues only when the activity holds both the number and the verification ID;
        // otherwise an error dialog sends the user back to number entry.
        if (parentActivity.phoneNumber.isNotEmpty() && parentActivity.verificationID.isNotEmpty()) return

        MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_message_error_common) {
            parentActivity.movePhoneNumber(isForward = false)
        }.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout's root layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.avtcb_ly_account_verify_phone_number_code_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The boxes are added in order 1 to 6, so list index i shows input character i.
        arrTextView.add(requireView().findViewById(R.id.avt_cp_avpncf_tv_verify_code_1))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_avpncf_tv_verify_code_2))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_avpncf_tv_verify_code_3))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_avpncf_tv_verify_code_4))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_avpncf_tv_verify_code_5))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_avpncf_tv_verify_code_6))

        requireView().findViewById<LinearLayout>(R.id.avt_cp_avpncf_ly_verify_code_container).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_avpncf_et_verify_code).addTextChangedListener(this)
        requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_confirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.avt_cp_avpncf_button_resend).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.avt_cp_avpncf_tv_verify_phone_number).text = String.format(
            getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent),
            parentActivity.phoneNumber.makePhoneNumberFormat()
        )
        // The countdown starts when the view is ready; a code was already requested, since
        // onCreate requires its ID.
        verificationTimerStart()

        requireView().findViewById<ImageView>(R.id.avt_cp_avpncf_iv_action_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The back arrow returns to the phone number entry step.
                parentActivity.movePhoneNumber(isForward = false)
            }
        })
    }

    /**
     * Dismisses the loading dialog when the screen stops; a failure is logged instead of thrown.
     */
    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "PhoneNumberCodeFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "PhoneNumberCodeFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDetach() {
        // Cancels the timer before detaching so no tick or finish callback runs without an
        // activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetach()
    }

    /**
     * Dismisses the dialog again on destroy, logging in the same way as onStop.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "PhoneNumberCodeFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "PhoneNumberCodeFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    companion object {
        internal const val NAME = "PhoneNumberCodeFragment"
        internal const val CODE = "00000"
        /**
         * Takes no arguments; all state comes from the host activity.
         */
        fun createInstance(): PhoneNumberCodeFragment = PhoneNumberCodeFragment()
    }
}
