/*
 * Collects a reward inquiry for the advertisement described by a RewardInquiryParcel and posts it
 * through ApiSupport. onCreate requires the parcel and stores it in the lateinit field. It then
 * wires the header and click listeners, and calls requestContactRequireMsg to prefill the content
 * box with server-supplied guidance. Pressing the inquiry button runs requestDeviceADID, then
 * verifyInquiry, then postContactReward. On success it sets RESULT_OK for callers that used
 * startForResult and finishes once the confirmation dialog is dismissed. Around each network call
 * the loading dialog is shown first and dismissed in both the success and failure callbacks.
 */
package com.zenrovel.sdk.cashbutton.ui.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardInfo
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.verifyName
import com.zenrovel.sdk.cashbutton.core.extension.verifyPhoneNumber
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel

internal class ContactInquiryActivity : AppBaseActivity(), View.OnClickListener {
    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    companion object {
        const val CODE = "00000"
        const val NAME = "ContactInquiryActivity"
        /**
         * Passed to startResult by startForResult, so the calling activity can match this code
         * when the result comes back.
         */
        const val REQUEST_CODE = 11002

        /**
         * Both launchers put the parcel under the key that onCreate reads; only this one forwards
         * the close flag to the start extension.
         */
        fun start(activity: Activity, inquiryParcel: RewardInquiryParcel, close: Boolean = false) {

            val intent = Intent(activity, ContactInquiryActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:reward-inquiry", inquiryParcel)
            }

            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }

        fun startForResult(activity: Activity, inquiryParcel: RewardInquiryParcel) {
            val intent = Intent(activity, ContactInquiryActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:reward-inquiry", inquiryParcel)
            }

            activity.startResult(intent, REQUEST_CODE, ActivityTransitionType.NONE.value, null)
        }
    }

    /**
     * Assigned only after the null check in onCreate. On the early-return path it stays unset, and
     * no listener or request that reads it has been set up by then.
     */
    lateinit var parcel: RewardInquiryParcel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.avtcb_ly_contact_inquiry_activity)

        val parcel = this.extraParcel<RewardInquiryParcel>("parcel:reward-inquiry")
        // Returning here skips all view wiring and the info request, leaving only the error
        // dialog, which finishes the screen.
        if (parcel == null) {
            MessageDialogHelper.confirm(this, R.string.zenrovel_string_message_error_common) { finish() }.show()
            return
        }

        this.parcel = parcel

        findViewById<HeaderSmallView>(R.id.avt_cp_cia_header).also {
            it.updateTitleText(this.parcel.title)
            it.actionBack { finish() }
        }

        findViewById<TextView>(R.id.avt_cp_cia_tv_term_agree).also {
            it.setOnClickListener(this)
        }

        findViewById<Button>(R.id.avt_cp_cia_button_inquiry).also {
            it.setOnClickListener(this)
        }

        this.requestContactRequireMsg()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_cia_button_inquiry -> {
                requestInquiry()
            }
            R.id.avt_cp_cia_tv_term_agree -> {
                showTermsView()
            }
        }
    }

    private fun requestInquiry() {
        PlatformDeviceManager.requestDeviceADID(this) { deviceADID ->

            if (verifyInquiry() == false) return@requestDeviceADID

            loadingDialog.show()

            val advertiseID = parcel.advertiseID
            val contactID = parcel.contactID
            val state = parcel.state
            val title = parcel.title
            val content = findViewById<EditText>(R.id.avt_cp_cia_et_content).text.toString()
            // The three phone fields are concatenated without separators, e.g. "010", "1234" and
            // "5678" become "01012345678", the same value that verifyInquiry checked.
            val phoneNumber = getJoinPhoneNumber()
            val name = findViewById<EditText>(R.id.avt_cp_cia_et_name).text.toString()
            // Arguments are positional, so this order must match the ReqContactReward constructor.
            val reward = ReqContactReward(deviceADID, advertiseID, title, content, contactID, state, phoneNumber, name)
            ApiSupport.postContactReward(reward, object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    // Errors are reported in a dialog while the screen stays open, so the user can
                    // correct the input and resend.
                    failure.showDialog(this@ContactInquiryActivity)
                }

                override fun onSuccess(success: ResVoid) {
                    loadingDialog.dismiss()
                    // The result is set before the dialog finishes the activity, so a caller that
                    // used startForResult receives RESULT_OK; a caller that used start gets no
                    // result.
                    setResult(Activity.RESULT_OK)
                    val message = getString(R.string.zenrovel_string_reward_inquiry_message_complete)
                    MessageDialogHelper.confirm(this@ContactInquiryActivity, message.toHtml) { finish() }.show()
                }

            })
        }
    }

    private fun showTermsView() {
        // The "privacy" id must match an entry in TermsEntity.createTermsList, or the terms screen
        // shows an error toast and closes.
        CommonTermsViewActivity.start(this, TermsParcel("privacy"))
    }

    /**
     * Checks run in order (name, joined phone number, service consent) and stop at the first
     * failure, so only one toast appears per attempt.
     */
    internal fun verifyInquiry(): Boolean {

        // Comparing with != true also treats a null text or null result as invalid.
        if (findViewById<EditText>(R.id.avt_cp_cia_et_name).text?.toString()?.verifyName != true) {
            showToast(getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_available_name))
            return false
        }

        val phoneNumber = getJoinPhoneNumber()
        if (phoneNumber.verifyPhoneNumber == false) {
            showToast(getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_available_phone_num))
            return false
        }

        if (findViewById<CheckBox>(R.id.avt_cp_cia_cb_agree_service).isChecked == false) {
            showToast(getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_agree_service))
            return false
        }
        return true
    }

    private fun getJoinPhoneNumber(): String {
        return findViewById<EditText>(R.id.avt_cp_cia_et_phone_num_front).text.toString() +
                findViewById<EditText>(R.id.avt_cp_cia_et_phone_num_middle).text.toString() +
                findViewById<EditText>(R.id.avt_cp_cia_et_phone_num_back).text.toString()
    }

    private fun requestContactRequireMsg() {
        loadingDialog.show()

        ApiSupport.getContactRewardInfo(parcel.advertiseID, object : IEnvelopeCallback<ResContactRewardInfo> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@ContactInquiryActivity)
            }

            override fun onSuccess(success: ResContactRewardInfo) {
                loadingDialog.dismiss()
                findViewById<EditText>(R.id.avt_cp_cia_et_content).also {
                    // The server guidance becomes editable text; whatever the user leaves in this
                    // box is what requestInquiry sends as content.
                    it.setText(success.contactRequireMsg)
                }
                findViewById<ScrollView>(R.id.avt_cp_cia_ly_content).also {
                    // Visibility of the content area follows whether the server message is
                    // non-empty.
                    it.toVisible(success.contactRequireMsg.isNotEmpty())
                }
            }

        })
    }
}
