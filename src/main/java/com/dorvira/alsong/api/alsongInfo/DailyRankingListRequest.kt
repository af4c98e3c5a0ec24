/*
 * Request body asking for a ranking range through two required ints, startRank and endRank.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyRankingListRequest(
    @Json(name = "startRank") val startRank: Int,
    @Json(name = "endRank") val endRank: Int
)
