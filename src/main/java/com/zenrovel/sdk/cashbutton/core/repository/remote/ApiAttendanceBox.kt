package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUser
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiAttendanceBox {
    fun getAttendanceBoxUser(callback: IEnvelopeCallback<ResAttendanceBoxUser>) {
        Envelope.request("GET", "/attendancebox/user", null, ::ResAttendanceBoxUser, callback)
    }
}
