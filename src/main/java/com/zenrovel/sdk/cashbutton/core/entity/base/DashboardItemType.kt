package com.zenrovel.sdk.cashbutton.core.entity.base

/** what a dashboard item in the dock leads to */
enum class DashboardItemType {
    NONE,
    PICK,
    PURCHASE,
    OFFERWALL,
    BANKING,
    DEFAULT_FRIEND_INVITE
}
