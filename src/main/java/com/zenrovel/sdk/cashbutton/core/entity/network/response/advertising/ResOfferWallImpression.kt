package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallProductType
import org.joda.time.DateTime
import org.json.JSONObject

/** an offerwall ad's details as the user opens it: its texts, reward, the app to install, the user's journey, click and inquiry */
class ResOfferWallImpression(json: JSONObject) {
    val advertiseID: String = json.optString("advertiseID")
    val impressionID: String = json.optString("impressionID")
    val clickID: String = json.optString("clickID")
    val iconUrl: String = json.optString("iconUrl")
    val title: String = json.optString("title")
    val displayTitle: String = json.optString("displayTitle")
    val reward: Int = json.optInt("reward")
    val actionName: String = json.optString("actionName")
    val actionGuide: String = json.optString("actionGuide")
    val userGuide: String = json.optString("userGuide")
    val packageName: String = json.optString("packageName")
    val productID: OfferWallProductType = OfferWallProductType.of(json.optString("productID"))
    val journeyState: OfferWallJourneyType = OfferWallJourneyType.of(json.optString("journeyState"))
    val clickDateTime: DateTime? = json.optString("clickDateTime").takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
    /** the state of the user's reward inquiry about it (-1: none) */
    val contactState: Int = json.optInt("contactState", -1)
}
