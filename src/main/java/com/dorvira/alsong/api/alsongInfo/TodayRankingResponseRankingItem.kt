/*
 * Holds one ranking entry; the Json annotations map the JSON keys evvirenID, md5 and rank onto
 * these properties.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TodayRankingResponseRankingItem(
    @Json(name = "evvirenID") val evvirenId : Long,
    @Json(name = "md5") val md5 : String,
    @Json(name = "rank") val rank : Int
)
