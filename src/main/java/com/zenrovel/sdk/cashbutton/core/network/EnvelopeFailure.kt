package com.zenrovel.sdk.cashbutton.core.network

/**
 * A failed call: its kind, the server's error code and message (empty when the server gave none)
 * and the raw answer for the log.
 */
class EnvelopeFailure(
    val failureType: Envelope.FailureType,
    val serverCode: String = "",
    val serverMessage: String = "",
    val rawValue: String = ""
)
