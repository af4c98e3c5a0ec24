package com.dorvira.alsong.api.cdn

import unnamed.Json
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class VersionInfo(
    @Json(name = "version_android")
    val updateVersion: UpdateVersion,
)
