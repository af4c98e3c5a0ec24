package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.core.point.PointManager

/** The base the SDK's parts share: the component that gives them its services once the SDK is set up. */
class BuzzAdBenefitBase private constructor() {
    interface BenefitBaseComponent {
        /** null until BuzzAdBenefit.init has run */
        fun pointManager(): PointManager?
    }

    val benefitBaseComponent: BenefitBaseComponent = object : BenefitBaseComponent {
        override fun pointManager(): PointManager? = BuzzAdBenefit.getInstance()?.let { PointManager() }
    }

    companion object {
        private val instance = BuzzAdBenefitBase()

        @JvmStatic
        fun getInstance(): BuzzAdBenefitBase = instance
    }
}
