package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType

/** the dashboard's items have loaded; an item was tapped (its type and code) */
interface IDashboardCallback {
    fun onLoaded()
    fun onSelected(itemType: DashboardItemType, itemCode: String)
}
