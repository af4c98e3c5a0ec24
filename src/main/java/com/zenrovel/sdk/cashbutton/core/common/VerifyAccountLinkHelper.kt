package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity

/**
 * An action that needs a verified account: a guest is asked to issue a member code (join) first,
 * a member whose phone number is not verified goes to the phone verification; otherwise afterWork runs.
 */
internal object VerifyAccountLinkHelper {
    fun verifyAccount(activity: Activity, actionType: VerifyAccountActionType, afterWork: () -> Unit) {
        val account = PrefRepository.Account
        when {
            account.providerType == UserProviderType.GUEST -> MessageDialogHelper.determine(
                activity = activity,
                message = R.string.zenrovel_string_message_need_account_code,
                yes = R.string.zenrovel_string_button_account_code_issue,
                no = R.string.zenrovel_string_button_cancel,
                onPositive = { AccountRegisterActivity.start(activity, false) }
            ).show()

            !account.phoneNumberVerified -> VerifyPhoneNumberActivity.start(activity)
            else -> afterWork()
        }
    }
}
