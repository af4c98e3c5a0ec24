/*
 * Finishes account registration. When its view is created it sends a link request built from the
 * data held by AccountRegisterActivity, then stores the returned token and the generated recovery
 * code. Only after that does it wire up the screen: the callback attaches the three button
 * listeners and shows the recovery code, so the buttons do nothing while the request is pending.
 * onCreate must run first, because it sets parentActivity and loadingDialog, which the request,
 * the click handler and the lifecycle dismissals all share. Clicks copy or email the stored
 * recovery code, or close the register flow on the offerwall tab.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageTextHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLink
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.invite.InviteInputCodeActivity
import java.util.UUID

internal class JoinCompleteFragment : AppBaseFragment(), View.OnClickListener {

    companion object {
        const val NAME = "JoinCompleteFragment"
        const val CODE = "00000"

        /**
         * Takes no arguments; every registration value is read from the host activity instead.
         */
        fun createInstance(): JoinCompleteFragment {
            return JoinCompleteFragment()
        }
    }

    /**
     * Set in onCreate by a cast, so hosting this fragment in any activity other than
     * AccountRegisterActivity throws there. It supplies the phone number, email, birth year,
     * gender and nickname used both in the request and in the cached account.
     */
    private lateinit var parentActivity: AccountRegisterActivity

    /**
     * Shown when the request starts. It is dismissed on failure, after the profile update, and
     * again in onStop and onDestroy.
     */
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Shows the loading dialog and posts a link request whose random request id becomes the
     * recovery code. The recovery code is stored once the link succeeds; other account fields are
     * cached only if the profile refresh succeeds, but Flower.signUp() and the dismiss run either
     * way, and the callback runs while the fragment is available.
     */
    private fun requestAccountLink(callback: () -> Unit) {
        this.loadingDialog.show()
        // the generated request id is stored as the user's recovery code on success
        val userGUID = UUID.randomUUID().toString()
        val req = ReqUserLink(
            reqID = userGUID,
            phoneNumber = parentActivity.phoneNumber,
            phoneNumberVerified = true,
            email = parentActivity.email,
            password = null,
            birthYear = parentActivity.birthYear,
            gender = parentActivity.genderType,
            nickname = parentActivity.nickname
        )
        this.loadingDialog.show()
        ApiAccount.postLink(
            body = req,
            callback = object : IEnvelopeCallback<ResUserLink> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // Returns before touching the dialog or parentActivity once the fragment is no
                    // longer available.
                    if (!this@JoinCompleteFragment.isAvailable()) {
                        return
                    }
                    loadingDialog.dismiss()
                    // The dialog's action sends the user back to the lobby, so a failed link never
                    // reaches the code display.
                    failure.showDialog(activity = parentActivity, action = {
                        parentActivity.moveLobby(isForward = false)
                    })
                }

                override fun onSuccess(success: ResUserLink) {
                    if (!this@JoinCompleteFragment.isAvailable()) {
                        return
                    }
                    // The token is saved before requestProfileUpdate is called, so it is already
                    // in PrefRepository when that call starts.
                    PrefRepository.Account.accessToken = success.accessToken
                    // The providerUserID is replaced even on isError, since the link itself has
                    // succeeded.
                    FlowLogin.requestProfileUpdate(onUpdate = { isError ->
                        PrefRepository.Account.apply {
                            this.providerUserID = userGUID
                            this.providerType = UserProviderType.RECOVERY
                        }
                        if (!isError) {
                            // On an error these fields keep whatever values they held before; only
                            // the recovery identity and provider type are guaranteed to change.
                            PrefRepository.Account.apply {
                                this.phoneNumber = parentActivity.phoneNumber
                                this.phoneNumberVerified = true
                                this.nickname = parentActivity.nickname
                                this.birthYear = parentActivity.birthYear
                                this.gender = parentActivity.genderType
                                this.email = parentActivity.email
                            }
                        }
                        if (this@JoinCompleteFragment.isAvailable()) {
                            callback()
                        }
                        Flower.signUp()
                        loadingDialog.dismiss()
                    })
                }
            }
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_ajcf_button_clipboard -> {
                val clipboardManager = parentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // After a successful link, providerUserID is the UUID generated in
                // requestAccountLink. Before that this listener is not attached, so no older value
                // can be copied from here.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("회원코드", PrefRepository.Account.providerUserID))
                parentActivity.showToast("회원코드가 복사 되었습니다.")
            }
            R.id.avt_cp_ajcf_button_email -> {
                // SENDTO with a mailto: URI limits the chooser to apps that handle mail addresses.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.type = "plain/Text"
                intent.data = Uri.parse("mailto:")
                PrefRepository.Account.let {
                    // With an empty stored email no recipient is set, and the user fills one in
                    // inside the mail app.
                    if (it.email.isNotEmpty()) {
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(it.email))
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, MessageTextHelper.makeRecoveryCodeEmailSubject(parentActivity))
                    intent.putExtra(Intent.EXTRA_TEXT, MessageTextHelper.makeRecoveryCodeEmailBody(parentActivity))
                }
                // The exception is caught so that a device with no matching app shows a toast
                // instead of crashing.
                try {
                    startActivity(Intent.createChooser(intent, "메일보내기"))
                } catch (e: ActivityNotFoundException) {
                    parentActivity.showToast("메일을 보낼 수 있는 앱이 필요합니다.")
                }
            }
            R.id.avt_cp_ajcf_button_complete -> {
                // Ends registration and hands the offerwall tab to the register activity's close
                // logic.
                parentActivity.closeActivity(bottomTabMenuType = BottomTabMenuType.OFFERWALL)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as AccountRegisterActivity
        // Built here, not in onCreateView, so it exists before onViewCreated starts the request.
        loadingDialog = LoadingDialog(activity = parentActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avtcb_ly_account_join_complete_fragment, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here as well as in onStop means a request still pending when the screen goes
        // away does not leave the dialog showing. Any exception from dismiss is logged and
        // swallowed.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinCompleteFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinCompleteFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        // onStop may run several times before onDestroy, so dismiss can be called on a dialog that
        // is already hidden. Errors are only logged.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinCompleteFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinCompleteFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view produces a new UUID and a new link
        // request.
        this.requestAccountLink(callback = {
            requireView().findViewById<Button>(R.id.avt_cp_ajcf_button_clipboard).setOnClickListener(this)
            requireView().findViewById<Button>(R.id.avt_cp_ajcf_button_email).setOnClickListener(this)
            requireView().findViewById<Button>(R.id.avt_cp_ajcf_button_complete).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.avt_cp_ajcf_tv_recovery_code).apply {
                // Reads back the value stored by the success path, not the local UUID, so the
                // display matches what the clipboard and email actions use.
                text = PrefRepository.Account.providerUserID
            }

            if (AppConstants.Setting.App.invite.useInvite) {
                InviteInputCodeActivity.start(context = parentActivity)
            }
        })
    }
}
