/*
 * Parses one inventory item's detail answer, with its optional voucher.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.VoucherEntity
import org.joda.time.DateTime
import org.json.JSONObject

/** one inventory item in detail */
class ResInventoryItem(json: JSONObject) {
    val storeID: String = json.optString("storeID")
    val name: String = json.optString("name")
    val imageUrl: String = json.optString("imageUrl")
    /**
     * A missing or empty expireDateTime gives null; any other value goes to DateTime.parse, which
     * throws if it is malformed.
     */
    val expireDateTime: DateTime? = json.optString("expireDateTime").takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
    /**
     * Read from isUsed here, while the list row derives it from its status.
     */
    val isUsed: Boolean = json.optBoolean("isUsed")
    /**
     * Null when the answer has no voucher object.
     */
    val voucherEntity: VoucherEntity? = json.optJSONObject("voucher")?.let { VoucherEntity(it) }
}
