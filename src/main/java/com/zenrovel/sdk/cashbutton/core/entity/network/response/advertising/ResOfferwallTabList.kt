/*
 * Parses the offerwall's tabs from the server's answer, keeping the array's order.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import org.json.JSONObject

/** the offerwall's tabs, in their order */
class ResOfferwallTabList(json: JSONObject) {
    /**
     * A missing tabList gives an empty list; a non-object entry makes getJSONObject throw.
     */
    val tabList: List<OfferWallTabEntity> = json.optJSONArray("tabList")?.let { list ->
        (0 until list.length()).map { OfferWallTabEntity(list.getJSONObject(it)) }
    } ?: emptyList()
}
