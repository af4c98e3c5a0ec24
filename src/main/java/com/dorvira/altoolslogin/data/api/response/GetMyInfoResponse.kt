/*
 * Holds a user's account details decoded from JSON: login id, name, grade, an expired-password
 * flag, a numeric id and ci, all required.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetMyInfoResponse(
    @Json(name = "loginId") val loginId: String,
    @Json(name = "name") val name: String,
    @Json(name = "grade") val grade: String,
    @Json(name = "isExpiredPassword") val isExpiredPassword: Boolean,
    @Json(name = "id") val id: Long,
    @Json(name = "ci") val ci: String
)
