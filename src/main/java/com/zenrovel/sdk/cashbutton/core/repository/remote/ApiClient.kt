/*
 * Fetches the client event data with a bodiless GET to /client/event, parsed by the ResEvent
 * constructor and passed to the callback.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.client.ResEvent
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiClient {
    fun getEvent(callback: IEnvelopeCallback<ResEvent>) {
        Envelope.request("GET", "/client/event", null, ::ResEvent, callback)
    }
}
