/*
 * Wraps the UpdateVersion found under the required version_android JSON key.
 */
package com.dorvira.alsong.api.cdn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionInfo(
    @Json(name = "version_android")
    val updateVersion: UpdateVersion,
)
