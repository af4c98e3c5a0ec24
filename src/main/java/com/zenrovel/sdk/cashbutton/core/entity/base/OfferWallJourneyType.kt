package com.zenrovel.sdk.cashbutton.core.entity.base

/** where the user stands with an offerwall ad: not joined, joined, completed (rewarded, not yet rewarded, failed) */
enum class OfferWallJourneyType {
    NONE,
    PARTICIPATE,
    COMPLETED_NOT_REWARDED,
    COMPLETED_REWARDED,
    COMPLETED_FAILED;

    companion object {
        fun of(name: String) = values().firstOrNull { it.name == name } ?: NONE
    }
}
