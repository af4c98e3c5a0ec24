/*
 * Supplies the feed's header view and relays its reward figure to MainActivity. onCreateView
 * inflates the header and keeps the context when it is a MainActivity. Later onBindView calls
 * convert the reward through getRewardExchangeCash and forward it to feedTotalReward.
 */
package com.zenrovel.sdk.cashbutton.ui.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter

class CustomFeedHeaderViewAdapter: FeedHeaderViewAdapter{

    /**
     * Stays null unless onCreateView received a MainActivity context, in which case onBindView
     * only logs the reward.
     */
    internal var activity: MainActivity? = null

    override fun onBindView(view: View, reward: Int) {
        LogTracer.i{"FeedMainFragment -> CustomFeedHeaderViewAdapter -> onBindView : $reward"}
        activity?.feedTotalReward(ZenviTecBenefitHelper.getRewardExchangeCash(reward))
    }

    override fun onCreateView(context: Context, parent: ViewGroup?): View {
        if(context is MainActivity) {
            activity = context
        }

        return (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.avtcb_ly_component_feed_header, parent, false)
    }

    /**
     * Empty, so the stored activity reference is not cleared here.
     */
    override fun onDestroyView() {

    }

}
