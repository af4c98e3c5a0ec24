package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNotice
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNoticeList
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiSupport {
    fun getNotices(callback: IEnvelopeCallback<ResNoticeList>) {
        Envelope.request("GET", "/support/notices", null, ::ResNoticeList, callback)
    }

    fun getNotice(key: String, callback: IEnvelopeCallback<ResNotice>) {
        Envelope.request("GET", "/support/notices/$key", null, ::ResNotice, callback)
    }
}
