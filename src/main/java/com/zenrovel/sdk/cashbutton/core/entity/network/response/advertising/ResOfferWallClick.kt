package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import org.json.JSONObject

/** where a click on an offerwall ad lands */
class ResOfferWallClick(json: JSONObject) {
    val landingUrl: String = json.optString("landingUrl")
}
