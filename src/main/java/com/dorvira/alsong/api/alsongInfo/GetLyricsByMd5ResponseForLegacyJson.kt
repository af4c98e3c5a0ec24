/*
 * Holds one lyric record read from JSON. Moshi maps each snake_case key to a property through
 * @Json, and GetLyricsByMd5ResponseForLegacyJsonJsonAdapter reads and writes it. The first eight
 * properties are non-null. The ten register_* strings default to null when their key is absent.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use the class named
 * GetLyricsByMd5ResponseForLegacyJsonJsonAdapter instead of reflection. The null defaults below
 * are what that adapter's mask-driven constructor call falls back to.
 */
@JsonClass(generateAdapter = true)
data class GetLyricsByMd5ResponseForLegacyJson(
    @Json(name = "info_id")
    val lyricId: Int,

    @Json(name = "regist_date")
    val registDate: String,

    @Json(name = "title")
    val title: String,

    @Json(name = "artist")
    val artist: String,

    @Json(name = "album_name")
    val album: String,

    @Json(name = "count_good")
    val countGood: Int,

    @Json(name = "count_bad")
    val countBad: Int,

    @Json(name = "lyric")
    val lyric: String,

    @Json(name = "register_first_name")
    val registerFirstName: String? = null,

    @Json(name = "register_name")
    val registerName: String? = null,

    @Json(name = "register_first_email")
    val registerFirstEmail: String? = null,

    @Json(name = "register_email")
    val registerEmail: String? = null,

    @Json(name = "register_first_url")
    val registerFirstUrl: String? = null,

    @Json(name = "register_url")
    val registerUrl: String? = null,

    @Json(name = "register_first_phone")
    val registerFirstPhone: String? = null,

    @Json(name = "register_phone")
    val registerPhone: String? = null,

    @Json(name = "register_first_comment")
    val registerFirstComment: String? = null,

    @Json(name = "register_comment")
    val registerComment: String? = null,
)
