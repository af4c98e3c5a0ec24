/*
 * Busking video item read from JSON, where every property is nullable with a null default, so an
 * absent key leaves it null.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuskingResponse(
    @Json(name = "videoTitle") val videoTitle: String? = null,
    @Json(name = "channelTitle") val channelTitle: String? = null,
    @Json(name = "videoID") val videoId: String? = null,
    @Json(name = "videoThumbnailURL") val videoThumbnailUrl: String? = null,
    @Json(name = "isRecommend") val isRecommend: Boolean? = null
)
