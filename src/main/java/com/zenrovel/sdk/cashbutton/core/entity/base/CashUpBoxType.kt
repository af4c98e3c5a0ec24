package com.zenrovel.sdk.cashbutton.core.entity.base

/** the box the coins-to-cash button offers */
enum class CashUpBoxType {
    NONE,
    CASH_BOX,
    POPPOP_BOX
}
