package com.zenrovel.sdk.cashbutton.core.entity.base

/** how a screen opens: as a full screen or as a popup over the dock */
enum class WindowStyleType {
    NORMAL,
    POPUP
}
