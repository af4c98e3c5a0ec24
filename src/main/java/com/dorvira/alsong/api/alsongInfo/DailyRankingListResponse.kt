/*
 * Holds a daily ranking: the rankingDate text and the entries read from the JSON key ranking,
 * stored as rankings.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyRankingListResponse(
    @Json(name = "rankingDate") val rankingDate: String,
    @Json(name = "ranking") val rankings: List<RankingEntry>,
)
