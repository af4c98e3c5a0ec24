/*
 * Request body carrying a single device identifier string under the JSON name "uuid".
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfoData(
        @Json(name = "uuid")
        val uuid: String
)
