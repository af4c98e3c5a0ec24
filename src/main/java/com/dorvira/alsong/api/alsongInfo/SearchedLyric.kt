/*
 * Holds one lyric search result; every property is required, and playtime and registerDate are
 * kept as strings, not parsed values.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchedLyric(
    @Json(name = "lyricId")
    val lyricId: Int,
    @Json(name = "title")
    val title: String,
    @Json(name = "artist")
    val artist: String,
    @Json(name = "album")
    val album: String,
    @Json(name = "playtime")
    val playtime: String,
    @Json(name = "registerDate")
    val registerDate: String
)
