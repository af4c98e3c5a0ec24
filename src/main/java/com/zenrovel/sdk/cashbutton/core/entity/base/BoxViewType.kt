package com.zenrovel.sdk.cashbutton.core.entity.base

/** the three box screens */
enum class BoxViewType {
    CASH_BOX,
    POP_POP_BOX,
    ATTENDANCE_BOX,
}
