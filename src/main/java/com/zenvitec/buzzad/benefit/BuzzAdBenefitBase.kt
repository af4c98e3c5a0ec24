package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher
import com.zenvitec.buzzad.benefit.presentation.Launcher

/** The base the SDK's parts share: the component that gives them its services once the SDK is set up. */
class BuzzAdBenefitBase private constructor() {
    interface BenefitBaseComponent {
        /** null until BuzzAdBenefit.init has run */
        fun pointManager(): PointManager?
    }

    /** the app and its id; set by BuzzAdBenefit.init */
    lateinit var core: BuzzAdBenefitCore
        internal set

    /** opens the landing pages of the ads the SDK shows itself */
    val launcher: Launcher = DefaultLauncher()

    val benefitBaseComponent: BenefitBaseComponent = object : BenefitBaseComponent {
        override fun pointManager(): PointManager? = BuzzAdBenefit.getInstance()?.let { PointManager() }
    }

    companion object {
        private val instance = BuzzAdBenefitBase()

        @JvmStatic
        fun getInstance(): BuzzAdBenefitBase = instance
    }
}
