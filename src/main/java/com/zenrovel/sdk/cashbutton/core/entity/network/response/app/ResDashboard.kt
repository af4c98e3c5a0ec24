package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import org.json.JSONObject

/** one item of the dock's dashboard: where it leads (its type and code) and its title */
class ResDashboardItem(json: JSONObject) {
    val itemType: DashboardItemType = DashboardItemType.values().firstOrNull { it.name == json.optString("itemType") } ?: DashboardItemType.NONE
    val itemCode: String = json.optString("itemCode")
    val title: String = json.optString("title")
}

/** the dock's dashboard items, in their order */
class ResDashboard(json: JSONObject) {
    val items: List<ResDashboardItem> = json.optJSONArray("items")?.let { list ->
        (0 until list.length()).map { ResDashboardItem(list.getJSONObject(it)) }
    } ?: emptyList()
}
