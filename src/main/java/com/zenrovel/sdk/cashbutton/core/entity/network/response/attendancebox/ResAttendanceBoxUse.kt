package com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox

import org.json.JSONObject

/** today's attendance box was opened: the reward it gave, as the text to show */
class ResAttendanceBoxUse(json: JSONObject) {
    val rawValue: String = json.toString()
    val reward: Int = json.optInt("reward")
    val rewardText: String = json.optString("rewardText", reward.toString())
}
