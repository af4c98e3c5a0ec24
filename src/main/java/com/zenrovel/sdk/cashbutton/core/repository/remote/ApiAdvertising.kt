/*
 * Wraps the offerwall and reward-banner endpoints. Each method is a single Envelope.request with
 * an HTTP method, a path, an optional JSON body, a parser for the answer, and the caller's
 * callback. Nothing is kept here. The ad's id goes into the path: as a plain argument for
 * impression and close, or read from the request entity for click and conversion, whose toJson
 * becomes the body.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallConversion
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResCheckDirectBanner
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResExternal
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallImpression
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferwallTabList
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** the offerwall: its items, what taking part in them gives */
object ApiAdvertising {
    /**
     * A bodiless GET whose answer is parsed by the ResOfferWallAvailableReward constructor.
     */
    fun getOfferwallsAvailableReward(callback: IEnvelopeCallback<ResOfferWallAvailableReward>) {
        Envelope.request("GET", "/advertising/offerwalls/available-reward", null, ::ResOfferWallAvailableReward, callback)
    }

    fun getOfferwallTabs(callback: IEnvelopeCallback<ResOfferwallTabList>) {
        Envelope.request("GET", "/advertising/offerwalls/tabs", null, ::ResOfferwallTabList, callback)
    }

    fun getOfferwalls(callback: IEnvelopeCallback<ResOfferWallList>) {
        // The lambda only calls the ResOfferWallList constructor, just as the constructor
        // references in the other methods do.
        Envelope.request("GET", "/advertising/offerwalls", null, { ResOfferWallList(it) }, callback)
    }

    /** whether the external offerwall is open to the user */
    fun getExternal(callback: IEnvelopeCallback<ResExternal>) {
        Envelope.request("GET", "/advertising/offerwalls/external", null, ::ResExternal, callback)
    }

    /** the user opens the ad: its details and the user's journey with it */
    fun postOfferwallImpression(advertiseID: String, callback: IEnvelopeCallback<ResOfferWallImpression>) {
        // A POST with no body, so the id in the path is all the server receives.
        Envelope.request("POST", "/advertising/offerwalls/$advertiseID/impression", null, ::ResOfferWallImpression, callback)
    }

    fun postOfferwallClick(entity: ReqOfferWallClick, callback: IEnvelopeCallback<ResOfferWallClick>) {
        // The path id is taken from entity.advertiseID, so it must be set before the call; the
        // entity's JSON is sent as the body.
        Envelope.request("POST", "/advertising/offerwalls/${entity.advertiseID}/click", entity.toJson(), ::ResOfferWallClick, callback)
    }

    fun postOfferwallConversion(entity: ReqOfferWallConversion, callback: IEnvelopeCallback<ResVoid>) {
        // Same shape as the click call: the path id comes from the entity, and the entity's JSON
        // is the body.
        Envelope.request("POST", "/advertising/offerwalls/${entity.advertiseID}/conversion", entity.toJson(), ::ResVoid, callback)
    }

    /** the ad leaves the user's participating list */
    fun postOfferwallClose(advertiseID: String, callback: IEnvelopeCallback<ResVoid>) {
        // A POST with no body; only the id in the path names the ad.
        Envelope.request("POST", "/advertising/offerwalls/$advertiseID/close", null, ::ResVoid, callback)
    }

    /** whether the reward-CPC banner's click gives cash now */
    fun getBannerDirectReward(callback: IEnvelopeCallback<ResCheckDirectBanner>) {
        Envelope.request("GET", "/advertising/banner/direct-reward", null, ::ResCheckDirectBanner, callback)
    }

    /** the reward-CPC banner was clicked: its cash */
    fun postBannerDirectReward(callback: IEnvelopeCallback<ResVoid>) {
        // Same path as getBannerDirectReward; only the HTTP method tells the two calls apart.
        Envelope.request("POST", "/advertising/banner/direct-reward", null, ::ResVoid, callback)
    }
}
