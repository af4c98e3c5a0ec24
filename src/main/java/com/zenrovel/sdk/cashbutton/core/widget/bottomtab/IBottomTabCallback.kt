package com.zenrovel.sdk.cashbutton.core.widget.bottomtab

import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType

/** the tab a user tapped in BottomTabMenuView */
interface IBottomTabCallback {
    fun onSelected(selectTab: BottomTabMenuType)
}
