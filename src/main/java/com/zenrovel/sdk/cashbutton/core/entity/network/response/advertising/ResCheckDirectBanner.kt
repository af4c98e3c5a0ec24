package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import org.json.JSONObject

/** whether a click on the reward-CPC banner gives cash now, and how much */
class ResCheckDirectBanner(json: JSONObject) {
    val rewardable: Boolean = json.optBoolean("rewardable")
    val reward: Int = json.optInt("reward")
}
