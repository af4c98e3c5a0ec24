/*
 * Request body with a single client identifier string, serialized as "clientId".
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAppleLoginUrlRequest(
    @Json(name = "clientId") val clientId: String
)
