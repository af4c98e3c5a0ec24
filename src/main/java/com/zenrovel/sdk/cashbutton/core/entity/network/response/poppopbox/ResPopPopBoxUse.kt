package com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox

import org.json.JSONObject

/** the pop pop box was opened: the reward it gave, as the text to show */
class ResPopPopBoxUse(json: JSONObject) {
    val rawValue: String = json.toString()
    val reward: Int = json.optInt("reward")
    val rewardText: String = json.optString("rewardText", reward.toString())
}
