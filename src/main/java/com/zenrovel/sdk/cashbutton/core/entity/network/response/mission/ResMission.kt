package com.zenrovel.sdk.cashbutton.core.entity.network.response.mission

import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.item.ResUserMissionStateEntity
import org.json.JSONObject

/** the user's attendance mission: whether its popup shows, its image and notice, the days' states */
class ResMission(json: JSONObject) {
    val show: Boolean = json.optBoolean("show")
    val popupImgUrl: String = json.optString("popupImgUrl")
    val noticeID: String = json.optString("noticeID")
    val missionStates: MutableList<ResUserMissionStateEntity> = json.optJSONArray("missionStates")?.let { list ->
        (0 until list.length()).map { ResUserMissionStateEntity(list.getJSONObject(it)) }.toMutableList()
    } ?: mutableListOf()
}
