/*
 * Body for replacing an SNS account while not logged in. Unlike the link requests, clientId is
 * required here alongside snsType; the rest may be null.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReplaceSnsAccountNotLoggedInRequest(
    @Json(name = "clientId")
    val clientId: String,
    @Json(name = "ci")
    val ci: String?,
    @Json(name = "snsType")
    val snsType: String,
    @Json(name = "authorizeToken")
    val authorizeToken: String?,
    @Json(name = "authorizeCode")
    val authorizeCode: String?
)
