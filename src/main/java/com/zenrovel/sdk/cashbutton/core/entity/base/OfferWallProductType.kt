package com.zenrovel.sdk.cashbutton.core.entity.base

/** how an offerwall ad is completed: an install (CPI), a follow (CPFL), an install and follow (CPIF), an action (CPA) */
enum class OfferWallProductType {
    CPI,
    CPFL,
    CPIF,
    CPA;

    companion object {
        fun of(name: String) = values().firstOrNull { it.name == name } ?: CPA
    }
}
