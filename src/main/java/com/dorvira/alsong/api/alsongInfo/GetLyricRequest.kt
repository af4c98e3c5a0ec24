/*
 * Search parameters for a lyric lookup: only page is required, and title, artist, playtime and
 * rowsPerPage fall back to null when absent.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetLyricRequest(
    @Json(name = "title") val title: String? = null,
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "playtime") val playtime: String? = null,
    @Json(name = "page") val page: Int,
    @Json(name = "rowsPerPage") val rowsPerPage: Int? = null,
)
