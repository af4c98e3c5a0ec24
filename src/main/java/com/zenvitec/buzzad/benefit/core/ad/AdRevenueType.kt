package com.zenvitec.buzzad.benefit.core.ad

/** How an ad pays: per click, per action the user completes, or a purchase-free ad. */
enum class AdRevenueType {
    CPC, CPA, EXCPS;

    companion object {
        /** An action ad pays once the user has done what its landing page asks. */
        @JvmStatic
        fun isActionType(revenueType: AdRevenueType?): Boolean = revenueType == CPA
    }
}
