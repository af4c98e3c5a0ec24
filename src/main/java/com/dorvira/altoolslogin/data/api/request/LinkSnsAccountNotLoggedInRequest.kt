/*
 * Body for linking an SNS account when not logged in. It has the same five fields and nullability
 * as the logged-in variant, with only snsType required.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LinkSnsAccountNotLoggedInRequest(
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
