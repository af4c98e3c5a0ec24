package com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising

import org.json.JSONObject

/** the user claims an offerwall ad as done (the app was installed), from its click */
class ReqOfferWallConversion(val advertiseID: String, val clickID: String, val appAdId: String) {
    fun toJson(): JSONObject = JSONObject().put("advertiseID", advertiseID).put("clickID", clickID).put("appAdId", appAdId)
}
