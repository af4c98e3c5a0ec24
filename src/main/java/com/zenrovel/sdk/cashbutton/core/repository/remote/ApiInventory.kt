package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicket
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicketCount
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItem
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiInventory {
    const val TICKET_CASH = "cash"
    const val TICKET_RV = "rv"

    /** the tickets of [type] the user used in the current period */
    fun getTicket(type: String, callback: IEnvelopeCallback<ResTicket>) {
        Envelope.request("GET", "/inventory/ticket/$type", null, ::ResTicket, callback)
    }

    fun getTicketCount(callback: IEnvelopeCallback<ResTicketCount>) {
        Envelope.request("GET", "/inventory/ticket", null, ::ResTicketCount, callback)
    }

    /** a ticket acquired ([type] 1: a cash ticket, 2: one for a rewarded video) of the store item */
    fun postTicket(storeItemID: String, type: Int, callback: IEnvelopeCallback<ResVoid>) {
        val body = org.json.JSONObject().put("storeItemID", storeItemID).put("type", if (type == 2) TICKET_RV else TICKET_CASH)
        Envelope.request("POST", "/inventory/ticket", body, ::ResVoid, callback)
    }

    /** the user's inventory: the items got with cash, vouchers among them */
    fun getItems(callback: IEnvelopeCallback<ResInventoryItems>) {
        Envelope.request("GET", "/inventory/items", null, ::ResInventoryItems, callback)
    }

    fun getItem(storeID: String, callback: IEnvelopeCallback<ResInventoryItem>) {
        Envelope.request("GET", "/inventory/items/$storeID", null, ::ResInventoryItem, callback)
    }

    /** opens the item's barcode (the voucher is being used) */
    fun putItemUse(storeID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope.request("PUT", "/inventory/items/$storeID/use", null, ::ResVoid, callback)
    }

    /** the item was used up */
    fun putItemUseComplete(storeID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope.request("PUT", "/inventory/items/$storeID/complete", null, ::ResVoid, callback)
    }
}
