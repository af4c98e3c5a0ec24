/*
 * Runs the recovery step where the user types the code sent to the phone number held by
 * AccountRegisterActivity, then fetches that account's recovery data. A 180-second CountDownTimer
 * starts when the view is created and controls the confirm and resend buttons through the shared
 * timerExpired flag, while also showing the time left. Typed characters are mirrored into six box
 * views. Confirm sends the code with the activity's verificationID; on success it stops the timer
 * and calls postRecovery, which either shows an email notice or stores a recovery code before
 * moving forward. Resend asks for a fresh verification ID and restarts the timer.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.recovery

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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserRecovery
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity
import kotlin.math.ceil

/**
 * The fragment is its own text watcher, editor-action listener and click listener, so each view
 * event reaches one of the overrides below, and onClick tells the views apart by id.
 */
internal class RecoveryPhoneVerifyCodeFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener,
    View.OnClickListener {
    companion object {
        const val CODE = "00000"
        const val NAME = "RecoveryPhoneVerifyCodeFragment"

        fun createInstance() = RecoveryPhoneVerifyCodeFragment()
    }

    /**
     * Holds the six code boxes in on-screen order, so index n shows character n of the input; it
     * is filled in onViewCreated.
     */
    private val arrTextView = ArrayList<TextView>()
    /**
     * Seconds threshold: resend is enabled only while fewer than 30 whole seconds remain.
     */
    private val retryTime = 30
    /**
     * Code lifetime in milliseconds, 180000 ms, which is 3 minutes.
     */
    private val expireTime = 180000L
    /**
     * Set to true on finish or stop and to false on each tick; onTextChanged reads it so confirm
     * cannot be enabled for an expired or abandoned code.
     */
    private var timerExpired: Boolean = false
    private var countDownTimer: CountDownTimer? = null
    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Example: input "123" puts 1, 2 and 3 in the first three boxes and clears the other three;
     * characters past the sixth have no box and are not shown.
     */
    private fun bindVerifyCode(inputCode: String) {
        val length = inputCode.toCharArray().size
        for ((index, textView) in arrTextView.withIndex()) {
            if (length > index) {
                textView.text = inputCode.toCharArray()[index].toString()
            } else {
                textView.text = ""
            }
        }
    }

    /**
     * Stores the code on the activity first, so the next step can read it once moveRecovery runs.
     */
    fun completeByRecoveryCode(recoveryCode: String) {
        parentActivity.updateRecoveryCode(recoveryCode)
        parentActivity.moveRecovery(isForward = true)
    }

    /**
     * Moves forward only from the dialog's action, after the user confirms the message showing the
     * email address.
     */
    fun completeByRecoveryEmail(email: String) {
        MessageDialogHelper.confirm(
            activity = parentActivity,
            message = getString(R.string.zenrovel_string_account_recovery_code_send_by_email).format(email),
            action = { parentActivity.moveRecovery(isForward = true) }
        ).show()
    }

    /**
     * Called only after a code is verified successfully. Both callbacks hide the loading dialog
     * before doing anything else.
     */
    fun requestFindRecoveryCode() {
        loadingDialog.show()
        ApiAccount.postRecovery(
            phoneNumber = parentActivity.phoneNumber,
            callback = object : IEnvelopeCallback<ResUserRecovery> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        loadingDialog.dismiss()
                        // On failure, the dialog's action resets the activity's recovery state and
                        // returns to the phone-entry step, so the flow starts again.
                        failure.showDialog(parentActivity) {
                            parentActivity.resetRecovery()
                            parentActivity.moveRecoveryPhoneVerify(isForward = false)
                        }
                    }
                }

                override fun onSuccess(success: ResUserRecovery) {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        loadingDialog.dismiss()
                        // Email wins over a recovery code when both are present. If both are
                        // empty, nothing follows the dismiss and the user stays on this screen.
                        when {
                            success.email.isNotEmpty() -> completeByRecoveryEmail(success.email)
                            success.recoveryCode.isNotEmpty() -> completeByRecoveryCode(success.recoveryCode)
                            else -> Unit
                        }
                    }
                }
            }
        )
    }

    private fun requestVerifyCode() {
        // Stopping the timer sets timerExpired, and clearing the input then runs onTextChanged,
        // which disables confirm until a new code arrives and the timer runs again.
        verificationTimerStop()
        requireView().findViewById<TextView>(R.id.avt_cp_arpvcf_tv_timer).text = ""
        requireView().findViewById<EditText>(R.id.avt_cp_arpvcf_et_verify_code).setText("")
        // Resend stays off until a tick with fewer than 30 seconds left, or until a failure dialog
        // turns it back on.
        requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_resend).isEnabled = false

        ApiVerification.postVerification(
            purpose = VerificationPurposeType.RECOVERY,
            phoneNumber = parentActivity.phoneNumber,
            callback = object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        failure.showDialog(parentActivity) {
                            requireView().findViewById<TextView>(R.id.avt_cp_arpvcf_tv_timer).text = getString(R.string.zenrovel_string_please_request_authentication_number_again)
                            requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_resend).isEnabled = true
                        }
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        // The new ID replaces the old one, so later confirms check against the
                        // most recently sent code.
                        parentActivity.updateVerificationID(verificationID = success.verificationID)
                        verificationTimerStart()
                    }
                }
            }
        )
    }

    private fun requestVerifyCodeConfirm() {
        val et = requireView().findViewById<EditText>(R.id.avt_cp_arpvcf_et_verify_code)
        // Removes leading and trailing characters at or below the space character, which includes
        // control characters, just as onTextChanged does.
        val verificationCode = et.text.toString().trim { it <= ' ' }
        ApiVerification.putVerification(
            verificationID = parentActivity.verificationID,
            code = verificationCode,
            callback = object : IEnvelopeCallback<ResVerify> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        failure.showDialog(parentActivity) {
                            // Clearing the field runs onTextChanged, which disables confirm until
                            // six characters are typed again.
                            requireView().findViewById<EditText>(R.id.avt_cp_arpvcf_et_verify_code).setText("")
                        }
                    }
                }

                override fun onSuccess(success: ResVerify) {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        // The timer is stopped before the recovery request, so no later tick or
                        // finish can change the buttons while that request runs.
                        verificationTimerStop()
                        requestFindRecoveryCode()
                    }
                }
            }
        )
    }

    fun verificationTimerStart() {
        // cancel() returns Unit, so the run block runs whenever a timer existed and clears the
        // field before a new one is made.
        countDownTimer?.cancel()?.run { countDownTimer = null }
        // Ticks every 500 ms, so the shown seconds track the real remaining time closely.
        countDownTimer = object : CountDownTimer(expireTime, 500) {
            override fun onFinish() {
                try {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        timerExpired = true
                        requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_confirm).isEnabled = false
                        requireView().findViewById<TextView>(R.id.avt_cp_arpvcf_tv_timer).text = getString(R.string.zenrovel_string_please_request_authentication_number_again)
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        timerExpired = false
                        // Rounding up keeps the display from dropping early: 149,400 ms left gives
                        // 150, and the first tick near 180,000 ms shows 03 minutes 00 seconds.
                        val leftTime = ceil(millisUntilFinished.toDouble() / 1000).toInt()
                        // Shown once fewer than 150 seconds remain: 150 keeps it hidden and 149
                        // shows it, so it appears about 30 seconds after sending.
                        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_more_info).toVisible(leftTime < 150)
                        requireView().findViewById<TextView>(R.id.avt_cp_arpvcf_tv_timer).text = String.format("%02d\ubd84 %02d\ucd08", (leftTime / 60), (leftTime % 60))
                        // Example: 30 seconds left keeps resend disabled, and 29 enables it.
                        requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_resend).isEnabled = leftTime < retryTime
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // The timer is always built, but it only starts when isAvailable() holds.
        if (this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
            countDownTimer?.start()
        }
    }

    fun verificationTimerStop() {
        try {
            countDownTimer?.cancel()?.run { countDownTimer = null }
            // Marks the code as expired even when no timer was running.
            timerExpired = true
        } catch (ex: Exception) {
            LogTracer.e { "$NAME -> verificationTimerStop -> error -> ${ex.message}" }
        }
    }

    // event
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The Done key acts as a tap on confirm only while confirm is enabled, which enforces the
        // same six-character and not-expired rule.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_confirm).isEnabled) {
                requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_confirm).performClick()
            }
        }
        // Returning false leaves the event unconsumed, so the normal editor action still runs.
        return false
    }

    override fun afterTextChanged(s: Editable?) = Unit
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val inputCode = s.toString().trim { it <= ' ' }
        bindVerifyCode(inputCode)
        // Confirm is enabled only for exactly six characters, which matches the six code boxes,
        // and only while the code has not expired.
        requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_confirm).isEnabled = inputCode.length == 6 && !timerExpired
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ajpvcf_tv_more_info -> {
                val pa = parentActivity
                // Opens a notice screen identified by a fixed parcel id.
                pa.let { NoticeViewActivity.start(it, NoticeParcel("9694843ad16945d6bb198a623fb19f4b")) }
            }
            R.id.avt_cp_arpvcf_ly_code_container -> {
                // Taps anywhere on the row of boxes focus the edit text and ask for the soft
                // keyboard, so the boxes work as one input.
                requireView().findViewById<EditText>(R.id.avt_cp_arpvcf_et_verify_code).let {
                    it.requestFocus()
                    (parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            R.id.avt_cp_arpvcf_button_confirm -> {
                requestVerifyCodeConfirm()
            }
            R.id.avt_cp_arpvcf_button_resend -> {
                requestVerifyCode()
            }
        }
    }

    // life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: the host must be an AccountRegisterActivity, otherwise this cast throws.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(activity = parentActivity)
        // Without a phone number or verification ID, neither request can work, so an error dialog
        // is shown whose action goes back to phone entry.
        if (parentActivity.phoneNumber.isEmpty() || parentActivity.verificationID.isEmpty()) {
            MessageDialogHelper.confirm(
                activity = parentActivity,
                messageResID = R.string.zenrovel_string_message_error_common,
                action = { parentActivity.moveRecoveryPhoneVerify(isForward = false) }
            ).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_account_recovery_phone_verify_code_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arrTextView.add(requireView().findViewById(R.id.avt_cp_arpvcf_tv_code_1))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_arpvcf_tv_code_2))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_arpvcf_tv_code_3))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_arpvcf_tv_code_4))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_arpvcf_tv_code_5))
        arrTextView.add(requireView().findViewById(R.id.avt_cp_arpvcf_tv_code_6))

        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_more_info).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.avt_cp_arpvcf_ly_code_container).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.avt_cp_arpvcf_et_verify_code).apply {
            setOnEditorActionListener(this@RecoveryPhoneVerifyCodeFragment)
            addTextChangedListener(this@RecoveryPhoneVerifyCodeFragment)
        }
        requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_confirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.avt_cp_arpvcf_button_resend).setOnClickListener(this)

        // Shows the activity's phone number, formatted, inside the prompt text.
        requireView().findViewById<TextView>(R.id.avt_cp_arpvcf_tv_phone_number).text = getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent).format(parentActivity.phoneNumber.makePhoneNumberFormat())

        // The code was sent before this screen opened, so the countdown starts as soon as the
        // views are wired.
        verificationTimerStart()

        requireView().findViewById<ImageView>(R.id.avt_cp_arpvcf_iv_action_back).setOnClickListener { parentActivity.moveRecoveryPhoneVerify(isForward = false) }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Hides the loading dialog whenever the fragment stops; any exception is logged
            // instead of thrown.
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (ex: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${ex.message}" }
        }
    }

    override fun onDetach() {
        // Cancels the timer before detaching, so no tick or finish touches views after the host is
        // gone.
        countDownTimer?.cancel()?.run { countDownTimer = null }
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Dismisses the dialog again here, covering a show that happened after onStop.
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (ex: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${ex.message}" }
        }
    }
}
