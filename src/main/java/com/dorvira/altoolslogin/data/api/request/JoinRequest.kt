/*
 * Sign-up request body with identity and contact strings, certification data, a password that may
 * be null, and JoinTermsData flags. All other fields are non-null.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinRequest(
    @Json(name = "clientId")
    val clientId: String,
    @Json(name = "loginId")
    val loginId: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "phone")
    val phone: String,
    @Json(name = "cert")
    val cert: CertRequestData,
    // 선택 항목(null 허용)
    @Json(name = "password")
    val password: String?,
    @Json(name = "terms")
    val terms: JoinTermsData,
)
