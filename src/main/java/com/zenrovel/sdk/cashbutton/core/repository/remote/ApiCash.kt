package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashHistory

/** the user's cash and the coins that turn into it */
object ApiCash {
    fun getBalance(callback: IEnvelopeCallback<ResCashBalance>) {
        Envelope.request("GET", "/cash/balance", null, ::ResCashBalance, callback)
    }

    fun getCoin(callback: IEnvelopeCallback<ResCoinBalance>) {
        Envelope.request("GET", "/cash/coin", null, ::ResCoinBalance, callback)
    }

    /** turns the coins gathered into cash */
    fun postCoin(callback: IEnvelopeCallback<ResCoinBalance>) {
        Envelope.request("POST", "/cash/coin", null, ::ResCoinBalance, callback)
    }

    /** what the cash was earned and spent on */
    fun getHistory(callback: IEnvelopeCallback<ResCashHistory>) {
        Envelope.request("GET", "/cash/history", null, ::ResCashHistory, callback)
    }
}
