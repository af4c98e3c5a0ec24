package com.zenrovel.sdk.cashbutton.core.entity.base

/** the store the host app is sold in (meta-data zenrovel_market) */
enum class AppMarketType(val value: String) {
    GOOGLEPLAY("googleplay"),
    ONESTORE("onestore"),
    GALAXYSTORE("galaxystore");

    companion object {
        /** an unknown name falls back to Google Play */
        fun from(value: String): AppMarketType = values().firstOrNull { it.value.equals(value, true) } ?: GOOGLEPLAY
    }
}
