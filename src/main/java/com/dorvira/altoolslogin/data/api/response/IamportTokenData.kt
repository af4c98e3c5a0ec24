/*
 * Holds the access token plus two Int fields, expired_at and now, all required in the JSON.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IamportTokenData(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "expired_at") val expiredAt: Int,
    @Json(name = "now") val now: Int,
)
