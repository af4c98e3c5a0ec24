package com.zenrovel.sdk.cashbutton.core.entity.base

/** the steps of a box screen: not set up, waiting for its ads, closed (first visit / again), opened */
enum class BoxStatusType {
    BOX_NON_INITIALIZED,
    BOX_READY,
    BOX_WELCOME,
    BOX,
    BOX_OPEN_COMPLETE,
}
