package com.zenvitec.buzzad.benefit.util

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/** Opens the ad server's inquiry page of a unit, once the SDK is set up. */
object InquiryManager {
    @JvmStatic
    fun showInquiryPage(context: Context, unitId: String) {
        BuzzAdBenefit.getInstance()?.showInquiryPage(context, unitId)
    }
}
