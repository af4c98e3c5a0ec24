package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader

/** the ad formats a queue can try */
enum class ADLoaderType {
    INTERSTITIAL_VIDEO,
    INTERSTITIAL,
    INTERSTITIAL_NATIVE,
    INTERSTITIAL_BACKFILL,
    REWARD_VIDEO,
}
