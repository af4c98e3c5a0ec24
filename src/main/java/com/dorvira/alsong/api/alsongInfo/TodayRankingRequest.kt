/*
 * Request body pairing a date string with md5 strings; its adapter requires both.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TodayRankingRequest(
    @Json(name = "date")
    val date: String,
    @Json(name = "md5s")
    val md5s: List<String>,
)
