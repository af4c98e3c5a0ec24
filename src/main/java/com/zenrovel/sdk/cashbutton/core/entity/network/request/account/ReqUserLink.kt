/*
 * Builds the request body that turns the guest account into a member with the given profile and
 * recovery code.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.request.account

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import org.json.JSONObject

/** joining: the guest account becomes a member with this profile; reqID is the member's recovery code */
class ReqUserLink(
    val reqID: String,
    val phoneNumber: String,
    val phoneNumberVerified: Boolean,
    val email: String,
    val password: String?,
    val birthYear: String,
    val gender: UserGenderType,
    val nickname: String,
) {
    /**
     * A null password is left out of the body rather than sent as JSON null, and gender goes out
     * as its letter code (MALE as "M").
     */
    fun toJson(): JSONObject = JSONObject()
        .put("reqID", reqID)
        .put("phoneNumber", phoneNumber)
        .put("phoneNumberVerified", phoneNumberVerified)
        .put("email", email)
        .also { json -> password?.let { json.put("password", it) } }
        .put("birthYear", birthYear)
        .put("gender", gender.value)
        .put("nickname", nickname)
}
