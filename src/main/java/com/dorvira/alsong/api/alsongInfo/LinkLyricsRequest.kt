/*
 * Request body with an md5, lyric id and play time; version defaults to "android" when omitted,
 * including when read from JSON.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkLyricsRequest(
    @Json(name = "md5") val md5: String,
    @Json(name = "lyricId") val lyricId: Int,
    @Json(name = "playtime") val playtime: Long,
    @Json(name = "version") val version: String = "android"
)
