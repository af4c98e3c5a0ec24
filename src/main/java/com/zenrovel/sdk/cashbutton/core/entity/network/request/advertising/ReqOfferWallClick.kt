package com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising

import org.json.JSONObject

/** a click on an offerwall ad, from its impression, with the device's ad id */
class ReqOfferWallClick(val advertiseID: String, val impressionID: String, val appAdId: String) {
    fun toJson(): JSONObject = JSONObject().put("advertiseID", advertiseID).put("impressionID", impressionID).put("appAdId", appAdId)
}
