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
