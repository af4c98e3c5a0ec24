package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/** the texts of the mail a member sends to keep the recovery code (member code) */
internal object MessageTextHelper {
    fun makeRecoveryCodeEmailSubject(context: Context): String =
        context.getString(R.string.zenrovel_string_recovery_code_email_subject)

    fun makeRecoveryCodeEmailBody(context: Context): String =
        context.getString(R.string.zenrovel_string_recovery_code_email_body, PrefRepository.Account.nickname, PrefRepository.Account.providerUserID)
}
