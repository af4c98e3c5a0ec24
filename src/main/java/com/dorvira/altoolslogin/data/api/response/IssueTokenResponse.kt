/*
 * Holds the four token fields of an issue reply, keyed by their property names, and maps them into
 * TokenData through toModel.
 */
package com.dorvira.altoolslogin.data.api.response

import unnamed.TokenData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is non-null, so a missing or null key fails in the adapter before toModel can run.
 */
@JsonClass(generateAdapter = true)
data class IssueTokenResponse(
    @Json(name = "grantType") val grantType : String,
    @Json(name = "accessToken") val accessToken: String,
    @Json(name = "refreshToken") val refreshToken: String,
    @Json(name = "expiresIn") val expiresIn: Long
) {
    /**
     * Copies all four fields unchanged into TokenData; expiresIn passes through without any unit
     * conversion.
     */
    fun toModel(): TokenData =
        TokenData(
            grantType = grantType,
            accessToken = accessToken,
            refreshToken = refreshToken,
            expiresIn = expiresIn
        )
}
