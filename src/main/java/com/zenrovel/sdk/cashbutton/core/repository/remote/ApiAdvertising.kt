package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** the offerwall: its items, what taking part in them gives */
object ApiAdvertising {
    fun getOfferwallsAvailableReward(callback: IEnvelopeCallback<ResOfferWallAvailableReward>) {
        Envelope.request("GET", "/advertising/offerwalls/available-reward", null, ::ResOfferWallAvailableReward, callback)
    }
}
