package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * SSO 토큰 발급 요청.
 */
@JsonClass(generateAdapter = true)
data class IssueSsoTokenRequest(
    @Json(name = "clientId")
    val clientId: String,
    @Json(name = "snsType")
    val snsType: String,
    @Json(name = "authorizeToken")
    val authorizeToken: String,

    @Json(name = "device")
    val device: DeviceInfoData,
)
