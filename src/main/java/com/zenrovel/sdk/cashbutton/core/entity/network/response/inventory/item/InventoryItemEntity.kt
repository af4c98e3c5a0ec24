package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item

import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import org.joda.time.DateTime
import org.json.JSONObject

/** a voucher's details: where it is used, its description, its pin number, whether it was used */
class VoucherEntity(json: JSONObject) {
    val usage: String = json.optString("usage")
    val description: String = json.optString("description")
    val pinNumber: String = json.optString("pinNumber")
    val voucherUsed: Boolean = json.optBoolean("voucherUsed")
}

/** one row of the inventory: a section title, or an item the user got (its store id, name, image, expiry, state) */
class InventoryItemEntity(json: JSONObject) {
    val itemType: InventoryItemType = InventoryItemType.of(json.optInt("itemType", InventoryItemType.ITEM.value))
    val storeID: String = json.optString("storeID")
    val name: String = json.optString("name")
    val imageUrl: String = json.optString("imageUrl")
    val expireDateTime: DateTime? = json.optString("expireDateTime").takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
    val status: InventoryItemStatusType = InventoryItemStatusType.of(json.optString("status"))
    val isUsed: Boolean = status == InventoryItemStatusType.USED
    val voucherEntity: VoucherEntity? = json.optJSONObject("voucher")?.let { VoucherEntity(it) }
}
