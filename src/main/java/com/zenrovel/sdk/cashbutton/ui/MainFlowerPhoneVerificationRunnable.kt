package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity

internal class MainFlowerPhoneVerificationRunnable(private val flower: CashButtonLayout.MainFlower) :
    Runnable {
    override fun run() {
        // Shows the phone-verification message dialog; VerifyPhoneNumberActivity starts only from
        // its onPositive, using the layout's activity.
        MessageDialogHelper.determine(
            flower.layout.activity,
            R.string.zenrovel_string_message_need_phone_verification,
            onPositive = {
                VerifyPhoneNumberActivity.start(flower.layout.activity)
            })
            .show()
    }
}
