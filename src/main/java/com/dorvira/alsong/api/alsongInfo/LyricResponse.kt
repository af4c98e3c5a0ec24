/*
 * Generic envelope of status, message and a result whose type T the caller chooses.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LyricResponse<T>(
    @Json(name = "status") val status: String,
    @Json(name = "message") val message: String,
    @Json(name = "result") val result: T
)
