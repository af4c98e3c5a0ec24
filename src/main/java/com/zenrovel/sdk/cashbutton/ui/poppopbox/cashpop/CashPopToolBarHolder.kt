package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

/** the toolbar of the cash pop's feed: the SDK keeps the benefit feed's own toolbar */
class CashPopToolBarHolder
