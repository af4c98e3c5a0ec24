/*
 * Email step of an account registration flow run inside AccountRegisterActivity. Each edit to the
 * email field is trimmed and checked with getVerifyEmail, which enables or disables the Next
 * button and recolors a verify line. Pressing Next, or the keyboard's Done key while Next is
 * enabled, hands the trimmed email to the activity and moves on to the completion step, while the
 * back icon returns to the age step. A loading dialog is created in onCreate and dismissed in both
 * onStop and onDestroy.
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
import com.zenrovel.sdk.cashbutton.core.extension.getVerifyEmail
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/**
 * Acts as its own text watcher, editor-action listener and click listener, so the email field and
 * the Next button both report to this one instance.
 */
internal class JoinEmailFragment : AppBaseFragment(), TextWatcher, TextView.OnEditorActionListener,
    View.OnClickListener {

    companion object {
        const val NAME = "JoinEmailFragment"
        const val CODE = "00000"
        fun createInstance() = JoinEmailFragment()
    }

    /**
     * Set in onCreate. If this fragment is hosted by any other activity, the cast there throws.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.avtcb_ly_account_join_email_fragment, null)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismiss can run in both onStop and onDestroy for the same dialog. Any exception is
        // caught and logged so the lifecycle call still completes.
        try {
            loadingDialog.dismiss()
            LogTracer.i {
                "${NAME} -> LifeCycle -> onDestroy -> loadingDialog:dismiss"
            }
        } catch (e: Exception) {
            LogTracer.e {
                "${NAME} -> onDestroy -> dismiss -> error -> ${e.message}"
            }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i {
                "${NAME} -> LifeCycle -> onStop -> loadingDialog:dismiss"
            }
        } catch (e: Exception) {
            LogTracer.e {
                "${NAME} -> onStop -> dismiss -> error -> ${e.message}"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next starts disabled, so an empty field cannot advance until onTextChanged sees an
        // address that passes the check.
        view.findViewById<Button>(R.id.avt_cp_ajef_button_next).isEnabled = false
        view.findViewById<Button>(R.id.avt_cp_ajef_button_next).setOnClickListener(this)
        view.findViewById<EditText>(R.id.avt_cp_ajef_et_email).setOnEditorActionListener(this)
        view.findViewById<EditText>(R.id.avt_cp_ajef_et_email).addTextChangedListener(this)
        view.findViewById<ImageView>(R.id.avt_cp_ajef_iv_action_back).setOnClickListener {
            parentActivity.moveJoinAge(false)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ajef_button_next -> {
                // The field text is read again here and trimmed the same way as when it was checked.
                val email = requireView().findViewById<EditText>(R.id.avt_cp_ajef_et_email).text.toString().trim { it <= ' ' }
                // The email is handed to the activity first, then the flow moves to the completion
                // step.
                parentActivity.updateEmail(email)
                parentActivity.moveJoinComplete()
            }
            else -> {
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // strip leading and trailing control/space characters before validating
        val emailText = s.toString().trim { it <= ' ' }

        // The valid and invalid branches set the same two views, with opposite enabled states and
        // different line colors.
        if (emailText.getVerifyEmail()) {
            requireView().findViewById<Button>(R.id.avt_cp_ajef_button_next).isEnabled = true
            requireView().findViewById<View>(R.id.avt_cp_ajef_line_verify)
                .setBackgroundColor(Color.parseColor("#212121"))
        } else {
            requireView().findViewById<Button>(R.id.avt_cp_ajef_button_next).isEnabled = false
            requireView().findViewById<View>(R.id.avt_cp_ajef_line_verify)
                .setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    /**
     * Only the Done action is acted on, and it reuses the Next button's click path, so the trim,
     * save and navigate steps stay in one place. Every branch returns false, which leaves the
     * action unconsumed for the keyboard's default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (requireView().findViewById<Button>(R.id.avt_cp_ajef_button_next).isEnabled) {
                requireView().findViewById<Button>(R.id.avt_cp_ajef_button_next).performClick()
            }
        } else {
            return false
        }
        return false
    }
}
