/*
 * Serves the pop's screens from one shared component. Each inject call reads the pop config afresh
 * from BuzzAdBenefit's config and writes the screen's fields directly. showPopUseCase makes a new
 * use case bound to the application context. Only the component itself is kept, so each call sees
 * the unit id of the config current at that moment.
 */
package com.zenvitec.buzzad.benefit.pop.application

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.dagger.base.Injection

/** The pop's internals: the component that gives the pop's screens what they inject. */
internal object BuzzAdPopInternal {
    interface PopComponent {
        fun inject(activity: OptInAndShowPopActivity)

        fun inject(activity: PopContentActivity)

        fun showPopUseCase(): ShowPopUseCase
    }

    /**
     * Every member below needs BuzzAdBenefit to hold a config with a PopConfig; otherwise this
     * throws IllegalStateException while a screen is being injected.
     */
    private fun popConfig(): PopConfig = BuzzAdBenefit.getConfig()?.popConfig
        ?: throw IllegalStateException("BuzzAdBenefit is not initialized with a PopConfig")

    private val component = object : PopComponent {
        override fun inject(activity: OptInAndShowPopActivity) {
            activity.buzzAdPop = BuzzAdPop(activity, popConfig().unitId)
        }

        /** The content screen of the pop's unit: its feed graph's view models, the pop's state and tracker. */
        override fun inject(activity: PopContentActivity) {
            val popConfig = popConfig()
            // A FeedComponentProvider must be registered under "BuzzAdBenefit"; if the entry is
            // absent or of another type, the cast throws.
            val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider
            activity.popConfig = popConfig
            activity.unitId = popConfig.unitId
            activity.viewModelFactory = provider.getFeedComponent(activity, popConfig.unitId).feedViewModelFactory()
            activity.popEventTracker = PopEventTracker(popConfig.unitId, AttributeMapBuilderImpl())
            // The store's name is BuzzAdPop.PREFS with the unit id appended, so each pop unit
            // keeps its potto flags apart.
            activity.pottoStateUseCase = PottoStateUseCase(PreferenceStore(activity, BuzzAdPop.PREFS + popConfig.unitId))
            activity.pedometerStateUseCase = PedometerStateUseCase()
            activity.overlayPermissionUseCase = OverlayPermissionUseCase()
        }

        override fun showPopUseCase(): ShowPopUseCase {
            // The application context lets the use case outlive the screen that asked for it.
            return ShowPopUseCase(BuzzAdBenefitBase.getInstance().core.applicationContext, popConfig().unitId)
        }
    }

    @JvmStatic
    fun getComponent(): PopComponent = component
}
