package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallProductType
import org.json.JSONObject

/** one offerwall ad of the list: its id, title, icon, reward, how it is completed and where the user stands with it */
class OfferWallItemEntity(json: JSONObject) {
    val advertiseID: String = json.optString("advertiseID")
    val title: String = json.optString("title")
    val iconUrl: String = json.optString("iconUrl")
    val reward: Int = json.optInt("reward")
    val actionName: String = json.optString("actionName")
    val productID: OfferWallProductType = OfferWallProductType.of(json.optString("productID"))
    var journeyState: OfferWallJourneyType = OfferWallJourneyType.of(json.optString("journeyState"))
}

/** a tab of the offerwall: its name and the journey states of the ads it lists (none: every ad) */
class OfferWallTabEntity(json: JSONObject) {
    val tabName: String = json.optString("tabName")
    val journeyStates: List<OfferWallJourneyType> = json.optJSONArray("journeyStates")?.let { list ->
        (0 until list.length()).map { OfferWallJourneyType.of(list.getString(it)) }
    } ?: emptyList()
}
