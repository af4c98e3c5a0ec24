/*
 * Lets a user sign back in by entering a recovery code of at least six characters. Typing drives
 * onTextChanged, which enables Next and disables the lost-code button once the trimmed input
 * reaches six characters, and IME Done clicks Next only while it is enabled. Next checks the code,
 * shows the loading dialog and calls the recovery login API; on success the access token is saved,
 * the profile refreshed, and requestRecoveryComplete runs sign-up and closes the host activity
 * after a delay. The host activity, cast in onCreate, supplies navigation, any prefilled code and
 * the delayed main-looper post.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.recovery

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
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/**
 * One instance serves as the click, text-change and editor-action listener for the code field and
 * both buttons.
 */
internal class RecoveryCodeFragment : AppBaseFragment(), View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    companion object {
        internal const val NAME: String = "RecoveryCodeFragment"
        internal const val CODE: String = "00000"

        internal fun createInstance(): RecoveryCodeFragment {
            return RecoveryCodeFragment()
        }
    }

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if another activity hosts this fragment, and every later navigation call
        // depends on it; the dialog is built here so it already exists when onStop or onDestroy
        // dismisses it.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from dismissing is logged rather than thrown, so teardown continues;
            // onStop does the same.
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_account_recovery_code_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BackNavi
        requireView().findViewById<ImageView>(R.id.avt_cp_arcf_iv_action_back).setOnClickListener {
            parentActivity.moveLobby(false)
        }

        // Work-
        // 1. EditText
        requireView().findViewById<EditText>(R.id.avt_cp_arcf_et_code).setOnEditorActionListener(this)
        requireView().findViewById<EditText>(R.id.avt_cp_arcf_et_code).addTextChangedListener(this)
        // 2. Button
        requireView().findViewById<Button>(R.id.avt_cp_arcf_button_next).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.avt_cp_arcf_button_lost).setOnClickListener(this)

        // Init-
        if (parentActivity.recoveryCode.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.avt_cp_arcf_et_code).setText(parentActivity.recoveryCode)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_arcf_button_next -> {
                requestLoginByRecovery()
            }
            R.id.avt_cp_arcf_button_lost -> {
                parentActivity.moveRecoveryPhoneVerify(isForward = true)
            }
            else -> {

            }
        }
    }

    private fun requestLoginByRecovery() {
        // The predicate strips spaces and control characters at both ends, e.g. " 123456\n"
        // becomes "123456".
        val verifyCode = requireView().findViewById<EditText>(R.id.avt_cp_arcf_et_code).text.toString().trim { it <= ' ' }
        // The length is checked on the trimmed text, as the watcher trims before enabling Next.
        if (verifyCode.isEmpty() || verifyCode.length < 6) {
            MessageDialogHelper.confirm(parentActivity, R.string.avayte_string_account_recovery_code_valid_message) {
                requireView().findViewById<EditText>(R.id.avt_cp_arcf_et_code).requestFocus()
            }.show()
            return
        }

        // Only onFailure dismisses the dialog here; on success it stays up until
        // requestRecoveryComplete dismisses it.
        loadingDialog.show()
        ApiAccount.putLoginByRecovery(recoveryCode = verifyCode, object : IEnvelopeCallback<ResUserLogin> {
            override fun onSuccess(success: ResUserLogin) {
                // The response is dropped when isAvailable() is false, before any requireView()
                // call below could throw for a missing view.
                if (isAvailable().not()) {
                    return
                }
                // All inputs are disabled so no second login or navigation can start while the
                // profile update and completion run.
                requireView().findViewById<Button>(R.id.avt_cp_arcf_button_next).isEnabled = false
                requireView().findViewById<Button>(R.id.avt_cp_arcf_button_lost).isEnabled = false
                requireView().findViewById<EditText>(R.id.avt_cp_arcf_et_code).isEnabled = false

                // The token is saved before FlowLogin.requestProfileUpdate is called, and
                // completion runs only from that call's callback.
                PrefRepository.Account.setAccessToken(success.accessToken)
                FlowLogin.requestProfileUpdate {
                    requestRecoveryComplete()
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable().not()) {
                    return
                }
                loadingDialog.dismiss()
                failure.showDialog(parentActivity)
            }
        })
    }

    /**
     * Re-checks isAvailable() because it runs from a callback, then shows the loading dialog for
     * 3000 ms; after that it dismisses the dialog, shows the toast and closes the activity from
     * the toast's callback, but only if still available.
     */
    internal fun requestRecoveryComplete() {
        if (isAvailable().not()) {
            return
        }
        Flower.signUp()

        loadingDialog.show()
        parentActivity.postMainLooper(3000L) {
            if (isAvailable()) {
                loadingDialog.dismiss()
                parentActivity.showToast(R.string.zenrovel_string_account_recovery_complete_message) {
                    parentActivity.closeActivity()
                }
            }
        }


    }

    //region :: Ime Done
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only Done is handled; returning false leaves the event unconsumed, so the default IME
        // handling still runs.
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                if (requireView().findViewById<Button>(R.id.avt_cp_arcf_button_next).isEnabled) {
                    requireView().findViewById<Button>(R.id.avt_cp_arcf_button_next).performClick()
                }
            }
            else -> {

            }
        }
        return false
    }
    //endregion

    //region :: CodeVerifyCode Validation
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val inputCode = s.toString().trim { it <= ' ' }
        // The threshold matches the length check in requestLoginByRecovery, and the two buttons
        // always end in opposite states: "12345 " trims to 5 characters, so Next is off and Lost
        // is on, while "123456" turns Next on and Lost off.
        if (inputCode.length >= 6) {
            requireView().findViewById<Button>(R.id.avt_cp_arcf_button_next).isEnabled = true
            requireView().findViewById<Button>(R.id.avt_cp_arcf_button_lost).isEnabled = false
        } else {
            requireView().findViewById<Button>(R.id.avt_cp_arcf_button_next).isEnabled = false
            requireView().findViewById<Button>(R.id.avt_cp_arcf_button_lost).isEnabled = true
        }
    }
    //endregion
}
