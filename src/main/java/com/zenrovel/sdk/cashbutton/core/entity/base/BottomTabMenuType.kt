package com.zenrovel.sdk.cashbutton.core.entity.base

/** the main screen's tabs (the dock's bottom menu and the landings name them) */
enum class BottomTabMenuType {
    NONE,
    OFFERWALL,
    NEWS,
    PICK,
    INVENTORY,
    MORE,
    CASH,
    COUPON,
    MISSION,
    POINT,
    MY_INFO
}
