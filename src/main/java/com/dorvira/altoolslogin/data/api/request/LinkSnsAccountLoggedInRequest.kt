/*
 * Body for linking an SNS account while logged in. Only snsType is required; the other four fields
 * may be null or absent in JSON.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LinkSnsAccountLoggedInRequest(
    @Json(name = "clientId")
    val clientId: String?,
    @Json(name = "ci")
    val ci: String?,
    @Json(name = "snsType")
    val snsType: String,
    @Json(name = "authorizeToken")
    val authorizeToken: String?,
    @Json(name = "authorizeCode")
    val authorizeCode: String?
)
