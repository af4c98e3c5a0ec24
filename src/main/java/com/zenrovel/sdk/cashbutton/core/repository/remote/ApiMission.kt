package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

/** the attendance mission: its popup and the days' rewards */
object ApiMission {
    fun getMissionUserPopup(callback: IEnvelopeCallback<ResMission>) {
        Envelope.request("GET", "/mission/user", null, ::ResMission, callback)
    }

    /** gives the reward of a done day; the answer holds the mission as it is then */
    fun postMissionReward(giveID: String, callback: IEnvelopeCallback<ResMission>) {
        Envelope.request("POST", "/mission/reward", JSONObject().put("giveID", giveID), ::ResMission, callback)
    }
}
