/*
 * Holds the authorize and redirect URLs decoded from a JSON object; both are required non-null
 * strings.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetAppleLoginUrlData(
    @Json(name = "authorizeUrl") val authorizeUrl: String,
    @Json(name = "redirectUrl") val redirectUrl: String
)
