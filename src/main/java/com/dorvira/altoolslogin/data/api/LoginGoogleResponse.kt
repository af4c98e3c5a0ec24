/*
 * Holds the access token string read from a Google login response body.
 */
package com.dorvira.altoolslogin.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginGoogleResponse(
    @Json(name = "access_token")
    val access_token: String
)
