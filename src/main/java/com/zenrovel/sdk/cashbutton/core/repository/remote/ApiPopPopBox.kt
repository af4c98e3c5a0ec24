/*
 * Wraps the pop pop box's two server calls. Each is a single Envelope.request, and its typed
 * answer reaches the caller only through the callback.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUse
import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUser
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiPopPopBox {
    fun getPopPopBoxUser(callback: IEnvelopeCallback<ResPopPopBoxUser>) {
        Envelope.request("GET", "/poppopbox/user", null, ::ResPopPopBoxUser, callback)
    }

    /** opens the pop pop box: the server adds its reward to the balance */
    fun postPopPopBoxUse(envelopeCallback: IEnvelopeCallback<ResPopPopBoxUse>) {
        // The POST sends a null body, as the GET above does.
        Envelope.request("POST", "/poppopbox/use", null, ::ResPopPopBoxUse, envelopeCallback)
    }
}
