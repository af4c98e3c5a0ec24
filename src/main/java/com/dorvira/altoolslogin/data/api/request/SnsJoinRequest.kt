/*
 * Request body for joining through an SNS account, carrying identity, contact, certification and
 * terms data; email and both authorize values are optional.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi serializes this class through SnsJoinRequestJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class SnsJoinRequest(
    @Json(name = "clientId")
    val clientId: String,
    @Json(name = "email")
    val email: String?,
    @Json(name = "snsType")
    val snsType: String,
    @Json(name = "authorizeToken")
    val authorizeToken: String?,
    @Json(name = "authorizeCode")
    val authorizeCode: String?,
    @Json(name = "name")
    val name: String,
    @Json(name = "phone")
    val phone: String,
    @Json(name = "cert")
    val cert: CertRequestData,
    @Json(name = "terms")
    val terms: JoinTermsData
)
