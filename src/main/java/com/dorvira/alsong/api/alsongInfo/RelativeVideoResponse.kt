/*
 * Holds one related-video entry whose properties map to the JSON names videoThumbnailURL, videoID,
 * channelTitle and videoTitle, each defaulting to null.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelativeVideoResponse(
    @Json(name = "videoThumbnailURL")
    val videoThumbnailUrl: String? = null,
    @Json(name = "videoID")
    val videoId: String? = null,
    @Json(name = "channelTitle")
    val channelTitle: String? = null,
    @Json(name = "videoTitle")
    val videoTitle: String? = null
)
