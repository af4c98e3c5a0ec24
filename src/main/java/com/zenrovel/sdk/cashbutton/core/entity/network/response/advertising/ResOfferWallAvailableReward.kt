package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import org.json.JSONObject

/** the cash the offerwall's open items can still give together */
class ResOfferWallAvailableReward(json: JSONObject) {
    val totalAvailableReward: Int = json.optInt("totalAvailableReward")
}
