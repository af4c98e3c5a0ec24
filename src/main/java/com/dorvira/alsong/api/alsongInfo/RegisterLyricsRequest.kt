/*
 * Holds a lyrics registration payload for Moshi. Title, artist, album, lyric, playtime and
 * registerFirstName are required. md5 and the other registerFirst contact fields default to null,
 * and version defaults to "android" when it is not given.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterLyricsRequest(
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "registerFirstName") val registerFirstName: String,
    @Json(name = "registerFirstEmail") val registerFirstEmail: String? = null,
    @Json(name = "registerFirstUrl") val registerFirstUrl: String? = null,
    @Json(name = "registerFirstPhoneNumber") val registerFirstPhoneNumber: String? = null,
    @Json(name = "registerFirstComment") val registerFirstComment: String? = null,
    @Json(name = "title") val title: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "album") val album: String,
    @Json(name = "lyric") val lyric: String,
    @Json(name = "playtime") val playtime: Long,
    @Json(name = "version") val version: String = "android",
)
