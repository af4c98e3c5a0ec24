package com.dorvira.alsong.api.alsongInfo

import unnamed.Json
import unnamed.JsonClass

/**
 * The adapter rejects a null or absent result, whatever T is.
 */
@JsonClass(generateAdapter = true)
data class LyricResponse<T>(
    @Json(name = "status") val status: String,
    @Json(name = "message") val message: String,
    @Json(name = "result") val result: T
)
