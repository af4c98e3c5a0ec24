/*
 * Reads the user's attendance box state and opens today's box. Each is one bodiless
 * Envelope.request, parsed into ResAttendanceBoxUser or ResAttendanceBoxUse and handed to the
 * callback.
 */
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUse
import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUser
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

object ApiAttendanceBox {
    /**
     * A bodiless GET; the state arrives only through the callback.
     */
    fun getAttendanceBoxUser(callback: IEnvelopeCallback<ResAttendanceBoxUser>) {
        Envelope.request("GET", "/attendancebox/user", null, ::ResAttendanceBoxUser, callback)
    }

    /** opens today's attendance box: the server adds its reward to the balance */
    fun postAttendanceBoxUse(callback: IEnvelopeCallback<ResAttendanceBoxUse>) {
        Envelope.request("POST", "/attendancebox/use", null, ::ResAttendanceBoxUse, callback)
    }
}
