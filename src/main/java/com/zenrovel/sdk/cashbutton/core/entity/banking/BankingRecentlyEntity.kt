/*
 * toJson and of write and read the same six keys, so a stored account round-trips into the same
 * field values.
 */
package com.zenrovel.sdk.cashbutton.core.entity.banking

import org.json.JSONObject

/** an account the user withdrew to before (kept on the device), offered again on the next withdrawal */
class BankingRecentlyEntity(
    val bankCode: String,
    val bankName: String,
    val bankIcon: String,
    val imageUrl: String,
    val bankAccountName: String,
    val bankAccountNumber: String,
) {
    /**
     * Not written by toJson, so every account read back through of starts unselected.
     */
    var isSelected: Boolean = false

    fun toJson(): JSONObject = JSONObject().put("bankCode", bankCode).put("bankName", bankName).put("bankIcon", bankIcon)
        .put("imageUrl", imageUrl).put("bankAccountName", bankAccountName).put("bankAccountNumber", bankAccountNumber)

    companion object {
        // optString turns a missing key into an empty string rather than failing, so a partial
        // record still loads.
        fun of(json: JSONObject) = BankingRecentlyEntity(
            json.optString("bankCode"), json.optString("bankName"), json.optString("bankIcon"),
            json.optString("imageUrl"), json.optString("bankAccountName"), json.optString("bankAccountNumber")
        )
    }
}
