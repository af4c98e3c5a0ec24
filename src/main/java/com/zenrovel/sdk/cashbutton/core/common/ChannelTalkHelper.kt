package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * The suggestion chat. The chat plugin the SDK was built with can't be had here: this helper
 * stands in for it and opens the SDK server's suggestion page for the signed-in user in the browser.
 */
object ChannelTalkHelper {
    private var booted = false

    fun init(application: Application) {
        booted = true
        LogTracer.i { "ChannelTalkHelper -> init -> ${application.packageName}" }
    }

    fun open(activity: Activity) {
        if (!booted) {
            init(activity.application)
        }
        val page = Uri.parse("${Envelope.baseUrl}/support/suggestion").buildUpon()
            .appendQueryParameter("member", AppConstants.Account.userID)
            .build()
        activity.startActivity(Intent(Intent.ACTION_VIEW, page))
    }
}
