package com.zenvitec.buzzad.benefit.core.models

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType

/** An ad as the server gave it. */
class Ad @JvmOverloads constructor(
    val id: String, val title: String, val description: String, val iconUrl: String?,
    val callToAction: String?, val reward: Int, val landingUrl: String?, val creative: Creative?,
    val revenueType: AdRevenueType? = null,
    val impressionUrls: List<String> = emptyList(), val clickBeacons: List<String> = emptyList(),
)
