package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item

import org.json.JSONObject

/** a withdrawal product: the won sent for the cash it takes */
class ProductItemEntity(json: JSONObject) {
    val name: String = json.optString("name")
    val won: Int = json.optInt("won")
    val cash: Int = json.optInt("cash")
    val iconUrl: String = json.optString("iconUrl")
}

/** a bank the user may withdraw to */
class BankItemEntity(json: JSONObject) {
    val bankCode: String = json.optString("bankCode")
    val name: String = json.optString("name")
    val iconUrl: String = json.optString("iconUrl")
    val imageUrl: String = json.optString("imageUrl")
    var isSelected: Boolean = false
}

/** whether withdrawals are open, and the notice while they are not */
class InspectEntity(json: JSONObject) {
    val available: Boolean = json.optBoolean("available", true)
    val maintenanceMsg: String = json.optString("maintenanceMsg")
}
