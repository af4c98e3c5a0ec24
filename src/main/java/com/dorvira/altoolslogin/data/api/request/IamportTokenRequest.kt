/*
 * Request body pairing a key and a secret, serialized under the snake_case names "imp_key" and
 * "imp_secret".
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IamportTokenRequest(
    @Json(name = "imp_key")
    val impKey: String,
    @Json(name = "imp_secret")
    val impSecret: String
)
