package com.dorvira.altoolslogin.data.api.response

import unnamed.a34
import com.squareup.moshi.Json
import unnamed.l24
import com.squareup.moshi.JsonClass
import unnamed.o24

@JsonClass(generateAdapter = true)
data class SubscriptionInfoData(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "channel") val channel: String,
    @Json(name = "price") val price: Int,
    @Json(name = "type") val type: String,
    @Json(name = "description") val description: String,
    @Json(name = "introUrl") val introUrl: String?
) {
    /**
     * Passes the fields in constructor order, converting the channel and type strings through
     * l24.valueOf and a34.valueOf.
     */
    fun toDomain(): o24 {
        return o24(
            id,
            name,
            l24.valueOf(channel),
            price,
            a34.valueOf(type),
            description,
            introUrl
        )
    }
}
