package com.zenrovel.sdk.cashbutton.core.service

import androidx.annotation.DrawableRes

/** the icons the host app gives the status-bar notification */
class CashNotifyModel(
    @DrawableRes val appIconResourceId: Int,
    @DrawableRes val statusIconResourceId: Int
)
