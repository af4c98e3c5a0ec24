package com.zenrovel.sdk.cashbutton.core.entity.base

/** a screen's enter / exit animations (0: none) */
enum class ActivityTransitionType(val value: Pair<Int, Int>) {
    NONE(Pair(0, 0)),
}
