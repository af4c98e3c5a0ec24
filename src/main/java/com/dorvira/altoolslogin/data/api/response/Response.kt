/*
 * Generic envelope pairing an optional message with a result of any type T.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response<T>(
    @Json(name = "message") val message: String?,
    @Json(name = "result") val result: T,
)
