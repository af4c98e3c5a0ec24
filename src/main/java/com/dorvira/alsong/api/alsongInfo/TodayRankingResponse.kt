/*
 * Response carrying the ranking date and its items; the JSON key "ranking" fills the property
 * rankings.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TodayRankingResponse(
    @Json(name = "rankingDate")
    val rankingDate: String,
    @Json(name = "ranking")
    val rankings: List<TodayRankingResponseRankingItem>,
)
