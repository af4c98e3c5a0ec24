package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

import android.content.Context
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInCashPop
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandler

/** the cash pop's bottom utility bar: the cash button (the coins to gather; a tap opens the app) */
class CashPopBottomUtilityLayoutHandler(private val context: Context) : PopUtilityLayoutHandler {
    override fun onLayoutCreated(utilityLayout: FrameLayout) {
        utilityLayout.addView(CashButtonInCashPop(context).apply { action() })
    }
}
