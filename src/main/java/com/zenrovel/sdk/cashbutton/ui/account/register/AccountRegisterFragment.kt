/*
 * Shows the lobby screen of the account flow and routes its three buttons to the host activity's
 * navigation: close, start join, or start recovery. The host is captured in onCreate, along with a
 * loading dialog that is dismissed in both onStop and onDestroy, with any failure logged instead
 * of thrown.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

internal class AccountRegisterFragment : AppBaseFragment() {

    /**
     * Set in onCreate by casting the host activity. Hosting this fragment anywhere but
     * AccountRegisterActivity throws ClassCastException.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AccountRegisterActivity).let { activity ->
            parentActivity = activity
            loadingDialog = LoadingDialog(activity = activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so the layout's root parameters are not resolved against the
        // container; the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.avtcb_ly_account_register_fragment, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Exceptions from dismiss are logged and swallowed, so the lifecycle callback always
        // completes.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    /**
     * Dismisses the dialog as soon as the screen stops being visible, so it does not stay up until
     * destruction.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.avt_cp_arf_iv_action_close).setOnClickListener {
            // No tab is passed, so this simply finishes the activity.
            parentActivity.closeActivity()
        }
        requireView().findViewById<Button>(R.id.avt_cp_arf_button_join).setOnClickListener {
            // Enters the join branch at step 1 with forward animation.
            parentActivity.moveJoinPhoneVerity(isForward = true)
        }
        requireView().findViewById<Button>(R.id.avt_cp_arf_button_recovery).setOnClickListener {
            // Enters the recovery branch at step 1 (code entry).
            parentActivity.moveRecovery(isForward = true)
        }
    }

    companion object {
        const val CODE = "00000"
        const val NAME = "AccountRegisterFragment"
        fun createInstance() = AccountRegisterFragment()
    }
}
