/*
 * Holds one recommended busking video read from JSON. All four fields are nullable and have no
 * defaults, so each must be given to the constructor.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendBusking(
    @Json(name = "title") val title: String?,
    @Json(name = "artist") val artist: String?,
    @Json(name = "thumbnailUrl") val thumbnailUrl: String?,
    @Json(name = "videoID") val videoId: String?
)
