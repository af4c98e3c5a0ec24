package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import com.zenvitec.buzzad.benefit.core.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.Launcher

/** Reports what the user did with a campaign (its impressions and clicks) through the SDK's dispatcher. */
class CampaignInteractor(
    private val context: Context,
    private val campaignEventDispatcher: CampaignEventDispatcher,
    private val launcher: Launcher,
) {
    fun impress(impressionUrls: List<String>?) {
        campaignEventDispatcher.dispatch(impressionUrls)
    }

    fun callClickBeacons(clickBeacons: List<String>?) {
        campaignEventDispatcher.dispatch(clickBeacons)
    }
}
