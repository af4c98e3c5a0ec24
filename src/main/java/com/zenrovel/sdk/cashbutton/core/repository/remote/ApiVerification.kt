/*
 * Runs phone verification in two calls. A POST sends the purpose and the phone number and answers
 * with a ResVerificationCode. A PUT on the same path then checks a typed code against a
 * verificationID and answers with ResVerify.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

object ApiVerification {
    /** sends a code to the phone number */
    fun postVerification(purpose: VerificationPurposeType, phoneNumber: String, callback: IEnvelopeCallback<ResVerificationCode>) {
        // The enum's value, not its name, goes into the body.
        val body = JSONObject().put("purpose", purpose.value).put("phoneNumber", phoneNumber)
        Envelope.request("POST", "/verification", body, ::ResVerificationCode, callback)
    }

    /** checks the code the user typed */
    fun putVerification(verificationID: String, code: String, callback: IEnvelopeCallback<ResVerify>) {
        val body = JSONObject().put("verificationID", verificationID).put("code", code)
        Envelope.request("PUT", "/verification", body, ::ResVerify, callback)
    }
}
