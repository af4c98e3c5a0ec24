package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** the news pick: the articles the service picked, page by page */
object ApiNews {
    fun getNewsList(page: Int, callback: IEnvelopeCallback<ResNewsList>) {
        Envelope.request("GET", "/news?page=$page", null, ::ResNewsList, callback)
    }
}
