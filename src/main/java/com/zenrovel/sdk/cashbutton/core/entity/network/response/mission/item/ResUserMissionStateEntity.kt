package com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.item

import org.json.JSONObject

/** one day of the attendance mission: its reward item, whether it is done and rewarded, the id of its reward */
class ResUserMissionStateEntity(json: JSONObject) {
    val itemName: String = json.optString("itemName")
    val missionActionValue: String = json.optString("missionActionValue")
    val isDone: Boolean = json.optBoolean("isDone")
    val isRewardGived: Boolean = json.optBoolean("isRewardGived")
    val giveID: String = json.optString("giveID")
}
