/*
 * Runs the nickname step of account registration inside AccountRegisterActivity. Each edit trims
 * the text and checks it with getVerifyNickname, which turns the Next button on or off and colors
 * the underline and hint. Pressing Next, or Done on the keyboard while Next is enabled, checks the
 * text again and asks the server through ApiAccount.getNickname while a loading dialog is shown.
 * On success the activity stores the nickname and moves on to the gender step. On failure a dialog
 * is shown and focus goes back to the field.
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
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.getVerifyNickname
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import android.widget.Button
import android.widget.EditText

// views of the layout (kotlinx.android.synthetic is gone from Kotlin 2)
private val JoinNicknameFragment.avt_cp_ajnf_button_next: Button get() = requireView().findViewById(R.id.avt_cp_ajnf_button_next)
/**
 * Each of these getters, like the one above, calls findViewById on requireView every time it is
 * read, so it throws IllegalStateException when the fragment has no view.
 */
private val JoinNicknameFragment.avt_cp_ajnf_et_nickname: EditText get() = requireView().findViewById(R.id.avt_cp_ajnf_et_nickname)
private val JoinNicknameFragment.avt_cp_ajnf_iv_action_back: View get() = requireView().findViewById(R.id.avt_cp_ajnf_iv_action_back)
private val JoinNicknameFragment.avt_cp_ajnf_line_verify: View get() = requireView().findViewById(R.id.avt_cp_ajnf_line_verify)
private val JoinNicknameFragment.avt_cp_ajnf_tv_nickname_pattern: TextView get() = requireView().findViewById(R.id.avt_cp_ajnf_tv_nickname_pattern)

/**
 * The fragment is its own text watcher, editor-action listener and click listener, so a single
 * instance handles all input events.
 */
internal class JoinNicknameFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {
    // Created in onCreate and shown only while the nickname request runs; the request callbacks,
    // onStop and onDestroy all dismiss it.
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var parentActivity: AccountRegisterActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        parentActivity = (activity as AccountRegisterActivity)
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.avtcb_ly_account_join_nickname_fragment, null)

    override fun onDestroy() {
        super.onDestroy()
        // The dismiss call is wrapped so that an error while the window is being torn down is only
        // logged.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinNicknameFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinNicknameFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here hides the dialog when the fragment leaves the screen, even if a request
        // is still running.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinNicknameFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinNicknameFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        avt_cp_ajnf_button_next.run {
            // Next stays disabled until onTextChanged finds a valid nickname.
            isEnabled = false
            setOnClickListener(this@JoinNicknameFragment)
        }
        avt_cp_ajnf_et_nickname.run {
            setOnEditorActionListener(this@JoinNicknameFragment)
            addTextChangedListener(this@JoinNicknameFragment)
        }

        avt_cp_ajnf_iv_action_back.setOnClickListener {
            parentActivity.moveJoinTerms(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ajnf_button_next -> {
                // Trimming every char up to ' ' follows the same rule as the loop in
                // onTextChanged, so the click checks the same string that decided the button
                // state.
                val nickname = avt_cp_ajnf_et_nickname.text.toString().trim { it <= ' ' }
                if (nickname.getVerifyNickname()) {
                    requestNicknameVerify(nickname)
                } else {
                    MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_there_is_a_special_pattern_when_making_nicknames) {
                        avt_cp_ajnf_et_nickname.requestFocus()
                    }.subject(R.string.zenrovel_string_change_nickname).show()
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // trim leading and trailing whitespace/control characters
        val value = s.toString()
        // Moves startIndex forward to the first char above ' ', then moves endIndex back to the
        // last one. For "  ab " startIndex goes 0→2 and endIndex 4→3, giving "ab". For "  "
        // startIndex passes endIndex, so substring(2, 2) gives "".
        var startIndex = 0
        var endIndex = value.lastIndex
        var isStartVisible = false
        var isEndVisible = false
        while (startIndex <= endIndex) {
            val index = when {
                isStartVisible.not() -> startIndex
                else -> endIndex
            }
            // A char counts as visible when its code is greater than the space char, so whitespace
            // and control chars are both trimmed.
            val isVisible = value[index] > ' '

            if (isStartVisible.not()) {
                if (isVisible) {
                    isStartVisible = true
                } else {
                    startIndex++
                }
            } else {
                if (isVisible) {
                    isEndVisible = true
                } else {
                    endIndex--
                }
            }
            // Stops as soon as both ends have a visible char; without this break the loop would
            // keep checking the same index forever.
            if (isStartVisible && isEndVisible) break
        }

        val nickname = value.substring(startIndex, endIndex + 1)
        // The valid and invalid branches change the same three views, so the screen always matches
        // the latest check.
        if (nickname.getVerifyNickname()) {
            avt_cp_ajnf_button_next.isEnabled = true
            avt_cp_ajnf_line_verify.setBackgroundColor(Color.parseColor("#212121"))
            avt_cp_ajnf_tv_nickname_pattern.setTextColor(Color.parseColor("#757575"))
        } else {
            avt_cp_ajnf_button_next.isEnabled = false
            avt_cp_ajnf_line_verify.setBackgroundColor(Color.parseColor("#FF213D"))
            avt_cp_ajnf_tv_nickname_pattern.setTextColor(Color.parseColor("#FF213D"))
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                if (avt_cp_ajnf_button_next.isEnabled) {
                    avt_cp_ajnf_button_next.performClick()
                }
            }
        }
        // Returning false lets the editor still run its default handling for the action.
        return false
    }

    private fun requestNicknameVerify(nickname: String) {
        loadingDialog.show()
        // The nickname is checked by the server even after it passes the local check.
        ApiAccount.getNickname(nickname, object : IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                // Callbacks act only while isAvailable() is true, so a reply that arrives late
                // does not touch a fragment that is gone.
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    showDialog(failure, parentActivity) {
                        avt_cp_ajnf_et_nickname.requestFocus()
                    }
                }
            }

            override fun onSuccess(success: ResVoid) {
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    // The nickname is stored in the activity before it switches to the gender
                    // step, so later steps can read it.
                    parentActivity.updateNickname(nickname)
                    parentActivity.moveJoinGender(true)
                }
            }
        })
    }

    companion object {
        const val CODE = "00000"
        const val NAME = "JoinNicknameFragment"
        fun createInstance() = JoinNicknameFragment()
    }
}
