/*
 * Login request body made of client id, login id, password and device info, each serialized under
 * a JSON key with the same name.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IssueTokenRequest(
    @Json(name = "clientId")
    val clientId: String,
    @Json(name = "loginId")
    val loginId: String,
    @Json(name = "password")
    val password: String,

    @Json(name = "device")
    val device: DeviceInfoData,
)
