/*
 * Reads the user's cash box state and opens the box. Each is one bodiless Envelope.request, with
 * the answer parsed by the ResCashBoxUser or ResCashBoxUse constructor.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUser
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiCashBox {
    fun getCashBoxUser(callback: IEnvelopeCallback<ResCashBoxUser>) {
        // A GET with no body; the result comes only through the callback.
        Envelope.request("GET", "/cashbox/user", null, ::ResCashBoxUser, callback)
    }

    /** opens the cash box: the server adds its reward to the balance */
    fun postCashBoxUse(callback: IEnvelopeCallback<ResCashBoxUse>) {
        Envelope.request("POST", "/cashbox/use", null, ::ResCashBoxUse, callback)
    }
}
