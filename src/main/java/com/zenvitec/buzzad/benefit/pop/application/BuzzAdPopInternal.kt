package com.zenvitec.buzzad.benefit.pop.application

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity

/** The pop's internals: the component that gives the pop's screens what they inject. */
internal object BuzzAdPopInternal {
    interface PopComponent {
        fun inject(activity: OptInAndShowPopActivity)
    }

    private val component = object : PopComponent {
        override fun inject(activity: OptInAndShowPopActivity) {
            val unitId = BuzzAdBenefit.getConfig()?.popConfig?.unitId
                ?: throw IllegalStateException("BuzzAdBenefit is not initialized with a PopConfig")
            activity.buzzAdPop = BuzzAdPop(activity, unitId)
        }
    }

    @JvmStatic
    fun getComponent(): PopComponent = component
}
