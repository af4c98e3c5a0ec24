package com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox

import org.json.JSONObject

/** the cash box was opened: the reward it gave, as the text to show */
class ResCashBoxUse(json: JSONObject) {
    val rawValue: String = json.toString()
    val reward: Int = json.optInt("reward")
    val rewardText: String = json.optString("rewardText", reward.toString())
}
