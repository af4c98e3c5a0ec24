package com.zenrovel.sdk.cashbutton.core.entity

/** the host app as the server is told of it */
data class PartnerAppInfo(
    val appPackageName: String,
    val appVersionName: String,
    val appVersionCode: Long
)
