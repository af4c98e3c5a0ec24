package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

/** the cash pop's bottom utility bar: the SDK adds no buttons of its own to it */
class CashPopBottomUtilityLayoutHandler
