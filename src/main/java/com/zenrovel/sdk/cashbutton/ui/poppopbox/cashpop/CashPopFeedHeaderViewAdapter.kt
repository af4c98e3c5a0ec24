/*
 * Supplies the header view of the cash pop feed and fills it with the reward converted by
 * ZenviTecBenefitHelper.getRewardExchangeCash.
 */
package com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter

/** the header of the cash pop's feed: the reward still to earn, in cash */
class CashPopFeedHeaderViewAdapter : FeedHeaderViewAdapter {
    override fun onCreateView(context: Context, parent: ViewGroup?): View =
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_feed_header, parent, false)

    override fun onBindView(view: View, reward: Int) {
        // The safe call skips the update when the bound view has no such text view.
        view.findViewById<TextView>(R.id.avt_cp_cfhl_tv_total_reward)?.text = ZenviTecBenefitHelper.getRewardExchangeCash(reward)
    }

    /**
     * No state is held, so there is nothing to release.
     */
    override fun onDestroyView() {}
}
