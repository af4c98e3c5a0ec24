/*
 * Request body with one string field, sent under the JSON name "ci".
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FindAccountByCertRequest(
    @Json(name = "ci") val ci: String
)
