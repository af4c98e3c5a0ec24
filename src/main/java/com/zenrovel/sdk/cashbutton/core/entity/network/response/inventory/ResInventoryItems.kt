package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import org.json.JSONObject

/** the user's inventory: its sections and items in their order */
class ResInventoryItems(json: JSONObject) {
    val itemList: List<InventoryItemEntity> = json.optJSONArray("itemList")?.let { list ->
        (0 until list.length()).map { InventoryItemEntity(list.getJSONObject(it)) }
    } ?: emptyList()
}
