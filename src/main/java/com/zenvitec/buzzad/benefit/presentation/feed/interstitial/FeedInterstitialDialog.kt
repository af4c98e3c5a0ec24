/*
 * An activity that loads one ad of a unit and shows it in a FeedNativeAdBottomSheetDialog, then
 * finishes when that sheet is destroyed. The unit id comes from an intent extra; with no id, or no
 * registered FeedComponentProvider, it closes at once. The loaded ad goes into the activity-scoped
 * FeedViewModel, which the sheet reaches through the same factory. close sets RESULT_OK only when
 * the exit-ad extra is true, and then finishes.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedNativeAdBottomSheetDialog
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.dagger.base.Injection

/**
 * Shows one ad of the unit in its interstitial bottom sheet over the caller. An exit ad answers
 * RESULT_OK once it is closed (or when the unit has no ad), so the caller closes too.
 */
class FeedInterstitialDialog : AppCompatActivity() {
    private val isExitAd get() = intent.getBooleanExtra(EXTRA_IS_EXIT_AD, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unitId = intent.getStringExtra(EXTRA_UNIT_ID)
        // A missing entry gives null here, and that case is handled by the check below.
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
        if (unitId.isNullOrEmpty() || provider == null) {
            close()
            return
        }
        val viewModel = ViewModelProvider(this, provider.getFeedComponent(this, unitId).feedViewModelFactory())
            .get(FeedViewModel::class.java)
        // Registered before the restore check, so it also covers a sheet restored after
        // recreation. The isFinishing and isChangingConfigurations checks keep a sheet that is
        // destroyed by rotation, or by the activity's own finish, from calling close.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is FeedNativeAdBottomSheetDialog && !isFinishing && !isChangingConfigurations) close()
            }
        }, false)
        // After recreation the fragment manager restores the sheet, so no new load starts. The
        // view model also survives and keeps interstitialNativeAd.
        if (savedInstanceState != null) return
        NativeAdLoader(unitId).loadAds(object : NativeAdLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(ads: MutableCollection<NativeAd>) {
                if (isFinishing) return
                // Set before the sheet is shown, so the sheet finds the ad already present when it
                // reads the view model.
                viewModel.interstitialNativeAd.value = ads.first()
                FeedNativeAdBottomSheetDialog().apply {
                    arguments = Bundle().apply { putString(FeedInterstitialAdBottomSheetDialog.UNIT_ID, unitId) }
                }.show(supportFragmentManager, TAG)
            }

            override fun onLoadError(adError: AdError) {
                close()
            }
        }, 1)
    }

    private fun close() {
        if (isExitAd) setResult(Activity.RESULT_OK)
        finish()
    }

    private companion object {
        const val TAG = "FeedInterstitialDialog"
        const val EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.unitId"
        const val EXTRA_IS_EXIT_AD = "com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial.FeedInterstitialDialog.isExitAd"
    }
}
