/*
 * Runs the phone sign-up step where the user types the six-character code sent to the phone number
 * held by the host AccountRegisterActivity. onViewCreated wires the views to this fragment's own
 * listeners and starts a three-minute countdown. Each edit passes through onTextChanged, which
 * trims the text, shows it in six boxes and enables confirm only for exactly six characters while
 * timerExpired is false. Confirm sends the code with the activity's verification ID through
 * ApiVerification.putVerification, then either goes to the terms step or shows an in-use dialog.
 * Resend posts a new request, stores the returned ID and restarts the countdown, which resets the
 * shared countDownTimer and timerExpired state.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity

/**
 * The fragment itself is the text watcher, editor-action listener and click listener, so onClick
 * dispatches on the clicked view's id.
 */
internal class JoinPhoneVerifyCodeFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {

    private lateinit var loadingDialog: LoadingDialog
    private lateinit var parentActivity: AccountRegisterActivity
    /**
     * Holds the one countdown that drives the timer views; it is replaced by
     * verificationTimerStart and cleared by verificationTimerStop and onDetach.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set true by onFinish and verificationTimerStop, and false on every tick; onTextChanged reads
     * it so confirm stays disabled after expiry and while a resend is pending.
     */
    private var timerExpired = false
    /**
     * Seconds left below which resend is enabled; with the 180-second countdown, resend becomes
     * available after 150 seconds.
     */
    private val retryTime: Int = 30 /* 초 */
    /**
     * 3 * 60 * 1000 = 180,000 ms, the full countdown length given to CountDownTimer.
     */
    private val expireTime: Long = 3 * 60 * 1_000L /* 밀리세컨- 3분 */
    /**
     * The six code boxes in display order, filled by onViewCreated; box i shows character i of the
     * trimmed input.
     */
    private val arrTextView = arrayListOf<TextView>()

    /**
     * For "123" the boxes read "1", "2", "3", "", "", ""; characters past the sixth are not shown.
     */
    private fun bindVerifyCode(inputCode: String) {
        val arrInput: CharArray = inputCode.toCharArray()
        val length = arrInput.size
        arrTextView.forEachIndexed { i, v ->
            if (length > i) {
                v.text = arrInput[i].toString()
            } else {
                v.text = ""
            }
        }
    }

    /**
     * 인증코드 발송요청
     */
    private fun requestVerifyCode() {
        // Cancels the old countdown and sets timerExpired, so confirm cannot be enabled while the
        // new request is pending.
        verificationTimerStop()
        /**
         * 인증타이머, 입력창 초기화
         */
        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_timer).let { verifyTimerView ->
            verifyTimerView.text = ""
        }
        // Clearing the input fires onTextChanged, which blanks the six boxes and disables confirm.
        requireView().findViewById<EditText>(R.id.avt_cp_ajpvcf_et_phone_verify_input).setText("")
        /**
         * 인증코드 재발송 버튼 비활성화...
         */
        requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_resend).isEnabled = false
        // On success the returned verificationID replaces the one that requestVerifyCodeConfirm
        // will send.
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, parentActivity.phoneNumber, object : IEnvelopeCallback<ResVerificationCode> {
            override fun onFailure(failure: EnvelopeFailure) {
                // The reply can arrive after the view is gone, so views are touched only when
                // isAvailable() is true.
                if (isAvailable()) {
                    // The block passed to showDialog puts the screen back into a state where the
                    // user can ask again: retry message in the timer label and resend enabled.
                    failure.showDialog(parentActivity) {
                        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_timer).apply{
                            setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        }
                        /**
                         * 인증코드 재발송 버튼 활성화...
                         */
                        requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_resend).isEnabled = true
                    }
                }
            }

            override fun onSuccess(success: ResVerificationCode) {
                if (isAvailable()) {
                    parentActivity.updateVerificationID(success.verificationID)
                    // The new countdown's first tick sets timerExpired back to false, so a
                    // six-character input can enable confirm again.
                    verificationTimerStart()
                }
            }
        })
    }

    /**
     * 인증코드 인증요청
     */
    private fun requestVerifyCodeConfirm() {
        val verificationView = requireView().findViewById<EditText>(R.id.avt_cp_ajpvcf_et_phone_verify_input)
        // Strips leading and trailing characters at or below a space, the same rule onTextChanged
        // uses, so the sent code matches the one that enabled the button.
        val verificationCode: String = verificationView.text.toString().trim { it <= ' ' }
        ApiVerification.putVerification(parentActivity.verificationID, verificationCode, object : IEnvelopeCallback<ResVerify> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    failure.showDialog(parentActivity) {
                        // Clearing the input also blanks the boxes and disables confirm; the
                        // countdown keeps running, so the user can retry within the remaining
                        // time.
                        requireView().findViewById<EditText>(R.id.avt_cp_ajpvcf_et_phone_verify_input).setText("")
                    }
                }
            }

            override fun onSuccess(success: ResVerify) {
                if (isAvailable()) {
                    // Stopping here keeps onFinish from changing this screen's views after
                    // navigation.
                    verificationTimerStop()
                    if (success.isInUse) {
                        /**
                         * 이미 사용중인경우
                         */
                        showIsInUsePopup()
                    } else {
                        /**
                         * 회원가입 이용약관 화면으로 이동
                         */
                        parentActivity.moveJoinTerms(isForward = true)
                    }
                }
            }
        })
    }

    internal fun showIsInUsePopup() {
        // The first action continues to the join terms like a normal success; the second moves to
        // the lobby.
        MessageDialogHelper.determine(
                parentActivity,
                R.string.zenrovel_string_message_account_is_in_use,
                R.string.zenrovel_string_button_create_new_account,
                R.string.zenrovel_string_button_recovery_account,
                { parentActivity.moveJoinTerms(isForward = true) },
                { parentActivity.moveLobby(isForward = true) }
        ).also {
            it.show()
        }
    }

    /**
     * 인증타이머 시작
     */
    internal fun verificationTimerStart() {
        // Cancelling the previous timer first keeps a single countdown writing to the views.
        countDownTimer?.cancel()
        countDownTimer = null
        // Ticks every 500 ms; onTick rounds the remaining time up to whole seconds.
        countDownTimer = object : CountDownTimer(expireTime, 500) {
            override fun onFinish() {
                try {
                    if (isAvailable()) {
                        // With timerExpired true, later edits cannot re-enable confirm; only a
                        // successful resend starts a new countdown.
                        timerExpired = true
                        requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_confirm).isEnabled = false
                        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_timer).apply {
                            setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (isAvailable()) {
                        timerExpired = false
                        // Rounding up: 179,400 ms gives 180 s, shown as "03분 00초"; 29,100 ms gives
                        // 30 s.
                        val sec = Math.ceil(millisUntilFinished.toDouble() / 1_000).toInt()
                        // The more-info link appears once fewer than 150 seconds remain, that is,
                        // about 30 seconds in.
                        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_more_info).toVisible(sec < 150)

                        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_timer).apply {
                            text = String.format("%02d분 %02d초", sec / 60, sec % 60)
                        }
                        // Enabled only when sec is below 30, so 30 s keeps it off and 29 s turns
                        // it on; requestVerifyCode turns it off again.
                        requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_resend).isEnabled = sec < retryTime
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (isAvailable()) {
            countDownTimer?.start()
        }
    }

    internal fun verificationTimerStop() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
            // Marks the code as expired so confirm stays disabled until the next countdown ticks.
            timerExpired = true
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> verificationTimerStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens NoticeViewActivity for the notice with this fixed key.
            R.id.avt_cp_ajpvcf_tv_more_info -> NoticeViewActivity.start(parentActivity, NoticeParcel(key = "9694843ad16945d6bb198a623fb19f4b"))
            R.id.avt_cp_ajpvcf_button_resend -> requestVerifyCode()
            R.id.avt_cp_ajpvcf_button_confirm -> requestVerifyCodeConfirm()
            // The six boxes only display text, so tapping them focuses the EditText that actually
            // receives typing and asks for the soft keyboard.
            R.id.avt_cp_ajpvcf_ly_code_container -> {
                /**
                 * 입력창 포커스
                 */
                requireView().findViewById<EditText>(R.id.avt_cp_ajpvcf_et_phone_verify_input).requestFocus()
                /**
                 * 키보드 출력
                 */
                (parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(requireView().findViewById<EditText>(R.id.avt_cp_ajpvcf_et_phone_verify_input), InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be AccountRegisterActivity, or this cast throws; it supplies the phone
        // number, the verification ID and navigation.
        parentActivity = (activity!! as AccountRegisterActivity)
        loadingDialog = LoadingDialog(activity = parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_account_join_phone_verify_code_fragment, null)
    }

    /**
     * The loading dialog is dismissed in both onStop and onDestroy; a failure is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinPhoneVerifyCodeFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    /**
     * Cancelling here keeps ticks and onFinish from running once the fragment is detached.
     */
    override fun onDetach() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetach()
    }

    /**
     * DONE clicks confirm only when it is enabled, meaning six characters before expiry; returning
     * false lets the editor's default action handling run as well.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                if (requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_confirm).isEnabled) {
                    requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_confirm).performClick()
                }
            }
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinPhoneVerifyCodeFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order of these adds sets which box shows which character position.
        arrTextView.add(requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_code_1))
        arrTextView.add(requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_code_2))
        arrTextView.add(requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_code_3))
        arrTextView.add(requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_code_4))
        arrTextView.add(requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_code_5))
        arrTextView.add(requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_verify_code_6))
        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_more_info).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_resend).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_confirm).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.avt_cp_ajpvcf_ly_code_container).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_ajpvcf_et_phone_verify_input).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_ajpvcf_et_phone_verify_input).addTextChangedListener(this)


        requireView().findViewById<TextView>(R.id.avt_cp_ajpvcf_tv_phone_number).apply {
            text = String.format(getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent), parentActivity.phoneNumber.makePhoneNumberFormat())
        }
        // The countdown starts as soon as the view exists; no code request is sent here, only on
        // resend.
        verificationTimerStart()
        requireView().findViewById<ImageView>(R.id.avt_cp_ajpvcf_iv_action_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Back returns to the phone number step with isForward false.
                parentActivity.moveJoinPhoneVerity(isForward = false)
            }
        })

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Trims both ends by hand: startPos walks right past characters at or below a space, then
     * endPos walks left. For "  12 3456 " the result is "12 3456" (7 characters), so confirm stays
     * off, because inner spaces are kept. Confirm is enabled only for exactly six characters and
     * an unexpired timer.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val rtnText = s.toString().let {
            var text = it
            var startPos = 0
            var endPos = text.length - 1
            //공백채크
            var hasStartSpace = true

            while (startPos <= endPos) {
                val char = if (hasStartSpace) text[startPos] else text[endPos]
                if (hasStartSpace) {
                    if (char <= ' ') {
                        startPos++
                    } else {
                        hasStartSpace = false
                    }
                } else {
                    if (char > ' ') {
                        break
                    } else {
                        endPos--
                    }
                }
            }
            // endPos + 1 makes the end inclusive; empty or all-space input gives "", e.g. "  "
            // stops with startPos 2, endPos 1 and yields subSequence(2, 2).
            text.subSequence(startPos, endPos + 1).toString()
        }
        /**
         * 6자리 인증코드..
         */
        requireView().findViewById<Button>(R.id.avt_cp_ajpvcf_button_confirm).isEnabled = rtnText.length == 6 && !timerExpired
        /**
         * 입력된 텍스트 6자리 값 바인딩
         */
        bindVerifyCode(rtnText)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    companion object {

        const val NAME: String = "JoinPhoneVerifyCodeFragment"

        const val CODE: String = "00000"

        /**
         * Takes no arguments; the phone number and verification ID come from the host activity.
         */
        fun createInstance(): JoinPhoneVerifyCodeFragment {
            return JoinPhoneVerifyCodeFragment()
        }
    }
}
