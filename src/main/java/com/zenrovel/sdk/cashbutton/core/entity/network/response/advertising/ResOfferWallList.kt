package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.json.JSONObject

/** the offerwall's ads, in the server's order; each tab lists those of its journey states */
class ResOfferWallList(json: JSONObject = JSONObject()) {
    val offerWalls: List<OfferWallItemEntity> = json.optJSONArray("offerWalls")?.let { list ->
        (0 until list.length()).map { OfferWallItemEntity(list.getJSONObject(it)) }
    } ?: emptyList()

    /** the ads the tab lists, without those the user hid */
    fun makeOfferwallList(tab: OfferWallTabEntity): List<OfferWallItemEntity> {
        val hidden = PrefRepository.OfferWall.hiddenItems.toSet()
        return offerWalls.filter { it.advertiseID !in hidden && (tab.journeyStates.isEmpty() || it.journeyState in tab.journeyStates) }
    }

    /** the ad moved into another section (journey state) after the detail screen */
    fun changeSection(item: OfferWallItemEntity, journeyType: OfferWallJourneyType) {
        item.journeyState = journeyType
    }
}
