/*
 * Holds one recommended song read from JSON; every property is nullable with no default, so an
 * absent key and a JSON null both become null.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyMusicRecommendSong(
    @Json(name = "title") val title: String?,
    @Json(name = "artist") val artist: String?,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "onlyForAdult") val onlyForAdult: Boolean?,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String?
)
