package com.zenvitec.buzzad.benefit.core

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/** The SDK's core: the app it runs in and that app's id (its package name), set up by BuzzAdBenefit.init. */
class BuzzAdBenefitCore(context: Context) {
    val applicationContext: Context = context.applicationContext
    val appId: String = applicationContext.packageName
    val campaignEventDispatcher = CampaignEventDispatcher()
    val userProfile: UserProfile? get() = BuzzAdBenefit.getUserProfile()
}
