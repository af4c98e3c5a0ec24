package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Here evvirenID is an Int, unlike the Long in TodayRankingResponseRankingItem. All four keys are
 * required.
 */
@JsonClass(generateAdapter = true)
data class TodayRankingWithEvvirenIdResponseRankingItem(
  @Json(name = "evvirenID") val evvirenId : Int,
  @Json(name = "rank") val rank : Int,
  @Json(name = "title") val title : String,
  @Json(name = "artist") val artist : String,
)
