/*
 * Wraps one certification record in the API envelope of a numeric code and optional message;
 * response is required.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IamportCertInfoResponse(
    @Json(name = "code") val code: Int,
    @Json(name = "message") val message: String?,
    @Json(name = "response") val response: IamportCertInfoData
)
