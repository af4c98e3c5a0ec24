/*
 * Holds one ranking row mapped from JSON by Moshi: title and artist are required, while every
 * other field is nullable and falls back to null when its key is absent.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RankingEntry(
    @Json(name = "prevRank") val prevRank: Int? = null,
    @Json(name = "evvirenID") val evvirenId: Int? = null,
    @Json(name = "videoID") val videoId: String? = null,
    @Json(name = "onlyForAdult") val onlyForAdult: Boolean? = null,
    @Json(name = "rank") val rank: Int? = null,
    @Json(name = "title") val title: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "videoThumbnailURL") val videoThumbnailUrl: String? = null,
)
