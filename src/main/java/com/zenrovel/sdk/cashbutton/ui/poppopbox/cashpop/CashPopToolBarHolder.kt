package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.zenrovel.sdk.cashbutton.core.widget.PopPopBoxButtonInCashPop
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

/** the toolbar of the cash pop's feed: the benefit feed's own toolbar, then the pop pop box button */
class CashPopToolBarHolder : FeedToolbarHolder {
    override fun getView(activity: Activity, source: String): View = LinearLayout(activity).apply {
        gravity = Gravity.CENTER_VERTICAL
        addView(DefaultFeedToolbarHolder().getView(activity, source), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(PopPopBoxButtonInCashPop(activity).apply { action() })
    }

    override fun onTotalRewardUpdated(totalReward: Int) {}
}
