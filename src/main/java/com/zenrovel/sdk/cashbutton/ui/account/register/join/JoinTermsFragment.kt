/*
 * Runs the sign-up terms step inside AccountRegisterActivity: two agreement checkboxes with a
 * check-all box, two labels that open the terms text, and a next button. The checkbox listeners
 * set up in onViewCreated enable the next button only while both agreements are checked. onClick
 * either hands control back to the host activity to move on or starts CommonTermsViewActivity.
 * onCreate must resolve the host activity and build the loading dialog before any click can run,
 * and onStop and onDestroy both dismiss that dialog.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity

internal class JoinTermsFragment : AppBaseFragment(), View.OnClickListener {

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_account_join_terms_fragment, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // onCreate runs before the view is built, so onClick can rely on this field.
        this.parentActivity = this.activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    override fun onStop() {
        super.onStop()
        try {
            // The same dismiss runs again in onDestroy; any exception from it is logged, not
            // rethrown, so the lifecycle callback still finishes.
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // "check all" only propagates checking; each single box keeps "check all" and the next button in sync
        this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_check_all).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // Trace from both boxes unchecked: checking privacy fires its own listener, which
                // clears check-all because service is still off. Checking service then sets
                // check-all back to true and enables next, so the final state is consistent.
                this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_privacy).isChecked = checked
                this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_service).isChecked = checked
            }
        }
        // Example: service checked while privacy is off leaves check-all false and next disabled;
        // only the second of the two checks turns both on.
        this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_service).setOnCheckedChangeListener { _, checked ->
            this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_check_all).isChecked =
                checked && this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_privacy).isChecked
            this.view!!.findViewById<Button>(R.id.avt_cp_ajtf_button_next).isEnabled =
                checked && this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_privacy).isChecked
        }
        this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_privacy).setOnCheckedChangeListener { _, checked ->
            this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_check_all).isChecked =
                checked && this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_service).isChecked
            this.view!!.findViewById<Button>(R.id.avt_cp_ajtf_button_next).isEnabled =
                checked && this.view!!.findViewById<CheckBox>(R.id.avt_cp_ajtf_cb_terms_agree_service).isChecked
        }
        // Both terms labels and the next button share this fragment's onClick, which dispatches on
        // the view id.
        this.view!!.findViewById<TextView>(R.id.avt_cp_ajtf_tv_term_agree_service).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.avt_cp_ajtf_tv_term_agree_privacy).setOnClickListener(this)
        this.view!!.findViewById<Button>(R.id.avt_cp_ajtf_button_next).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ajtf_button_next -> {
                // The host activity handles the move to the next step; the button is enabled only
                // while both agreements are checked.
                this.parentActivity.moveJoinNickname(true)
            }
            R.id.avt_cp_ajtf_tv_term_agree_service -> {
                // Each label starts the same viewer from the host activity and passes a different
                // key string in TermsParcel.
                CommonTermsViewActivity.start(this.parentActivity, TermsParcel("service"))
            }
            R.id.avt_cp_ajtf_tv_term_agree_privacy -> {
                CommonTermsViewActivity.start(this.parentActivity, TermsParcel("privacy"))
            }
        }
    }

    companion object {
        /**
         * Used as the prefix of every log message this fragment writes.
         */
        const val NAME = "JoinTermsFragment"
        const val CODE = "00000"
        fun createInstance(): JoinTermsFragment = JoinTermsFragment()
    }
}
