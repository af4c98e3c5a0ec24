package com.zenrovel.sdk.cashbutton.core.network

import android.content.Context
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.R

/** the text to show for a failure: the server's own message, else a plain one for its kind */
fun EnvelopeFailure.toMessage(context: Context): String = when {
    serverMessage.isNotEmpty() -> serverMessage
    failureType == Envelope.FailureType.NETWORK -> context.getString(R.string.zenrovel_string_msg_network_check)
    else -> context.getString(R.string.zenrovel_string_message_error_common)
}

fun EnvelopeFailure.showToast(context: Context) {
    Toast.makeText(context, toMessage(context), Toast.LENGTH_SHORT).show()
}

/** the failure's message in a one-button dialog; [action] runs when it is closed */
fun EnvelopeFailure.showDialog(activity: android.app.Activity, action: () -> Unit = {}) {
    com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper.confirm(activity, toMessage(activity), action).show()
}

@JvmName("showFailureDialog")
fun showDialog(failure: EnvelopeFailure, activity: android.app.Activity, action: () -> Unit = {}) = failure.showDialog(activity, action)

/** the failure in words for a log or a host's callback: the server's message, else its kind and code */
val EnvelopeFailure.toMessage: String
    get() = serverMessage.ifEmpty { "${failureType.name} $serverCode".trim() }
