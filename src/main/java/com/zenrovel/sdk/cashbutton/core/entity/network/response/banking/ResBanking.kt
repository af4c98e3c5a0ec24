package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking

import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.BankItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.InspectEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity
import org.json.JSONObject

/** the withdrawal products, and whether withdrawals are open */
class ResProductEntity(json: JSONObject) {
    val productList: List<ProductItemEntity> = json.optJSONArray("productList")?.let { list ->
        (0 until list.length()).map { ProductItemEntity(list.getJSONObject(it)) }
    } ?: emptyList()
    val inspect: InspectEntity = InspectEntity(json.optJSONObject("inspect") ?: JSONObject())
}

/** the banks the user may withdraw to */
class ResBanksEntity(json: JSONObject) {
    val bankList: List<BankItemEntity> = json.optJSONArray("bankList")?.let { list ->
        (0 until list.length()).map { BankItemEntity(list.getJSONObject(it)) }
    } ?: emptyList()
}

/** the account as the bank knows it, with its holder's name */
class ResRealNameEntity(json: JSONObject) {
    val bankCode: String = json.optString("bankCode")
    val accountNumber: String = json.optString("accountNumber")
    val accountName: String = json.optString("accountName")
}

/** the cash left after a withdrawal */
class ResTransferEntity(json: JSONObject) {
    val balance: Int = json.optInt("balance")
}
