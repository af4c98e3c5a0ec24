/*
 * Sends the code typed by the user, together with the app ID, to ApiInvite. The loading dialog
 * stays up for the length of the request. A success shows a completion toast and closes the
 * screen. A failure keeps the screen open with the entered code, so the user can correct it and
 * confirm again.
 */
package com.zenrovel.sdk.cashbutton.ui.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInvite
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** entering the member code of the friend who invited the user: the friend's reward is due */
internal class InviteInputCodeActivity : AppBaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteInputCodeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_invite_input_code_activity)
        findViewById<ImageView>(R.id.avt_cp_iica_iv_action_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.avt_cp_iica_button_confirm).setOnClickListener {
            val code = findViewById<EditText>(R.id.avt_cp_iica_et_code).text.toString().trim()
            // After trimming, an empty entry sends no request and shows no message.
            if (code.isEmpty()) return@setOnClickListener
            // Both callbacks dismiss the dialog before anything else, so each outcome closes it
            // again.
            loadingDialog.show()
            ApiInvite.getInviting(CashButtonConfig.appID, code, object : IEnvelopeCallback<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    loadingDialog.dismiss()
                    showToast(R.string.zenrovel_string_invite_input_code_complete)
                    finish()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    // The server's message is preferred; when it is empty, the common error string
                    // is shown instead.
                    showToast(failure.serverMessage.ifEmpty { getString(R.string.zenrovel_string_message_error_common) })
                }
            })
        }
    }
}
