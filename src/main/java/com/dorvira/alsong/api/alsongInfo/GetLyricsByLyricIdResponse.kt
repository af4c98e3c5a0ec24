/*
 * Carries one lyric response, with each property bound to the JSON key of the same name: the
 * integers lyricId, countGood and countBad, and seven strings including lyric.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress(
  "DEPRECATION",
  "UNCHECKED_CAST",
  "ArrayInDataClass",
  "RedundantExplicitType",
  "LocalVariableName",
  "RedundantVisibilityModifier"
)
/**
 * Every property is non-null and has no default, so, unlike GetLyricRequest, a Moshi adapter for
 * this class requires all ten keys.
 */
@JsonClass(generateAdapter = true)
data class GetLyricsByLyricIdResponse(
    @Json(name = "lyricId") val lyricId: Int,
    @Json(name = "registDate") val registDate: String,
    @Json(name = "title") val title: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "album") val album: String,
    @Json(name = "countGood") val countGood: Int,
    @Json(name = "countBad") val countBad: Int,
    @Json(name = "lyric") val lyric: String,
    @Json(name = "registerFirstName") val registerFirstName: String,
    @Json(name = "registerName") val registerName: String,
)
