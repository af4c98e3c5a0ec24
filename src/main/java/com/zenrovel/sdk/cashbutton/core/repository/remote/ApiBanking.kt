/*
 * Calls the withdrawal endpoints. Products and banks are read with a bodiless GET, while the
 * holder-name check and the transfer post their request entity's JSON. Every call goes through
 * Envelope.request and reports only through the callback.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqRealName
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqTransfer
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResBanksEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResRealNameEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResTransferEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** withdrawals of cash to a bank account */
object ApiBanking {
    fun getProduct(callback: IEnvelopeCallback<ResProductEntity>) {
        Envelope.request("GET", "/banking/products", null, ::ResProductEntity, callback)
    }

    fun getBanks(callback: IEnvelopeCallback<ResBanksEntity>) {
        Envelope.request("GET", "/banking/banks", null, ::ResBanksEntity, callback)
    }

    /** the account holder's name */
    fun getRealName(entity: ReqRealName, callback: IEnvelopeCallback<ResRealNameEntity>) {
        // Although named get, this is a POST, and the ReqRealName entity's JSON is the body.
        Envelope.request("POST", "/banking/realname", entity.toJson(), ::ResRealNameEntity, callback)
    }

    fun postTransfer(entity: ReqTransfer, callback: IEnvelopeCallback<ResTransferEntity>) {
        // Posts the ReqTransfer entity's JSON; the answer is parsed into ResTransferEntity.
        Envelope.request("POST", "/banking/transfer", entity.toJson(), ::ResTransferEntity, callback)
    }
}
