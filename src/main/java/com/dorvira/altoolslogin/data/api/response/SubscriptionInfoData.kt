package com.dorvira.altoolslogin.data.api.response

import unnamed.a34
import unnamed.jn1
import unnamed.l24
import unnamed.nn1
import unnamed.o24

@nn1(generateAdapter = true)
data class SubscriptionInfoData(
    @jn1(name = "id") val id: Long,
    @jn1(name = "name") val name: String,
    @jn1(name = "channel") val channel: String,
    @jn1(name = "price") val price: Int,
    @jn1(name = "type") val type: String,
    @jn1(name = "description") val description: String,
    @jn1(name = "introUrl") val introUrl: String?
) {
    /**
     * channel and type are converted only here, after parsing, so a value with no matching
     * constant fails in this call, not in the adapter.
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
