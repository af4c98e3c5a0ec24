/*
 * Wraps the support calls to the server: notices, both as a list and one by one, and reward
 * inquiries about an ad. Reads are bodiless GETs, and an inquiry is a POST whose body is the
 * request object's toJson(). Sending an inquiry and listing the sent ones share one path and
 * differ only by method.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardInfo
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNotice
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNoticeList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactList
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiSupport {
    fun getNotices(callback: IEnvelopeCallback<ResNoticeList>) {
        Envelope.request("GET", "/support/notices", null, ::ResNoticeList, callback)
    }

    fun getNotice(key: String, callback: IEnvelopeCallback<ResNotice>) {
        // The key is put into the path as is, so "n7" gives /support/notices/n7.
        Envelope.request("GET", "/support/notices/$key", null, ::ResNotice, callback)
    }

    /** what an inquiry about the ad must tell */
    fun getContactRewardInfo(advertiseID: String, callback: IEnvelopeCallback<ResContactRewardInfo>) {
        Envelope.request("GET", "/support/contact/reward/$advertiseID", null, ::ResContactRewardInfo, callback)
    }

    /** sends the inquiry */
    fun postContactReward(reward: ReqContactReward, callback: IEnvelopeCallback<ResVoid>) {
        Envelope.request("POST", "/support/contact/reward", reward.toJson(), ::ResVoid, callback)
    }

    /** the reward inquiries the user sent */
    fun getContactRewards(callback: IEnvelopeCallback<ResContactList>) {
        // This is the same path as postContactReward above, but GET reads the sent inquiries back
        // instead of sending one.
        Envelope.request("GET", "/support/contact/reward", null, ::ResContactList, callback)
    }
}
