/*
 * Body for resetting a password: type and password are required strings, while ci may be null.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResetPasswordRequest(
    @Json(name = "type")
    val type: String,
    @Json(name = "ci")
    val ci: String?,
    @Json(name = "password")
    val password: String
)
