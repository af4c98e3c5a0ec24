/*
 * Reacts to app-wide lifecycle events by showing a background interstitial ad and by starting or
 * stopping the ad refreshers. startObserveAppState collects events from the AppLifeCycleObserver
 * on a Main-dispatcher scope and passes them through LifecycleEventCollector to onLifecycleEvent.
 * ON_START runs the show-and-refresh sequence in the current activity's lifecycleScope, and
 * ON_STOP stops both refreshers. After a successful show, a remove-ad dialog may be shown once
 * that activity is resumed. release cancels the collecting scope and the observer's scope, after
 * which no more events are handled.
 */
package com.dorvira.alsong.advert

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.appstate.AppLifeCycleObserver
import com.dorvira.alsong.removead.RemoveAdDialogFragment
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AdAdaptor
import unnamed.AdError
import unnamed.AdPolicy
import unnamed.AdPreferenceRepository
import unnamed.EventLogger
import unnamed.ExitBannerRefresher
import unnamed.IncreaseAdRemoveCount
import unnamed.InterstitialAd
import unnamed.InterstitialRefresher
import unnamed.InterstitialScreen
import unnamed.IsForceUpdateRequired
import unnamed.IsInterstitialShowTime
import unnamed.IsPaidUser
import unnamed.StartInterstitialCoolTime
import kotlinx.coroutines.Dispatchers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.CoroutineScope

class AdHandlerWithLifeCycle(
    private val appLifeCycleObserver: AppLifeCycleObserver,
    private val isInterstitialShowTime: IsInterstitialShowTime,
    private val interstitialAd: InterstitialAd,
    private val interstitialRefresher: InterstitialRefresher,
    private val adPolicy: AdPolicy,
    private val isPaidUser: IsPaidUser,
    private val increaseAdRemoveCount: IncreaseAdRemoveCount,
    private val startInterstitialCoolTime: StartInterstitialCoolTime,
    private val isForceUpdateRequired: IsForceUpdateRequired,
    private val exitBannerRefresher: ExitBannerRefresher,
    private val adPreferenceRepo: AdPreferenceRepository,
) {

    /**
     * Cancelling scope ends the collection started by startObserveAppState; work already launched
     * in an activity's lifecycleScope is not part of this scope and is not cancelled here.
     */
    fun release() {
        scope.cancel()
        appLifeCycleObserver.cancelScope()
        pendingInterstitialJob.dispose()
        pendingBannerJob.dispose()
    }

    /**
     * Uses the Main dispatcher, so lifecycle events are handled on the main thread, where
     * activities and fragments are touched.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var pendingInterstitialJob: Disposable = Disposables.empty()
    private var pendingBannerJob: Disposable = Disposables.empty()

    /**
     * Each call launches a separate collector, so calling this twice would handle every event
     * twice; collection lasts until release cancels scope.
     */
    fun startObserveAppState() {
        scope.launch {
            appLifeCycleObserver.eventFlow.collect(LifecycleEventCollector(this@AdHandlerWithLifeCycle))
        }
    }


    /**
     * Can be null, in which case onAppStart does nothing at all.
     */
    private fun getCurrentActivity(): Activity? = AlsongAndroid.getInstance().currentActivity()

    /**
     * True only when the activity implements InterstitialScreen and its own canShowInterstitial()
     * also returns true.
     */
    private fun Activity.isRegularScreen(): Boolean {
        return this is InterstitialScreen && canShowInterstitial()
    }


    /**
     * Only ON_START and ON_STOP are acted on; every other event is ignored.
     */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> onAppStop()
            Lifecycle.Event.ON_START -> onAppStart()
            else -> {
            }
        }
    }

    /**
     * Nothing runs if the current activity is null or is not a FragmentActivity, and the launched
     * work is tied to that activity's lifecycle.
     */
    private fun onAppStart() {
        (getCurrentActivity() as? FragmentActivity)?.run {
            lifecycleScope.launch {
                // A required force update returns early and skips both the ad and the refresher
                // changes below.
                if (isForceUpdateRequired.execute(Unit)) {
                    return@launch
                }
                val isPaid = isPaidUser.execute(Unit)
                val isShowTime = isInterstitialShowTime.execute(Unit)
                if (isShowTime && isRegularScreen()) {
                    // At show time, a paid user sees no ad; the remove count grows by 1 and the
                    // cool time restarts instead.
                    if (isPaid) {
                        increaseAdRemoveCount.execute(1)
                        startInterstitialCoolTime.execute(Unit)
                    } else {
                        // An ad that is not ready is skipped without any log.
                        if (interstitialAd.isReady()) {
                            val activity = this@run
                            // runCatching turns an exception from show into onFailure instead of
                            // letting it crash the coroutine.
                            runCatching {
                                interstitialAd.show(activity) {
                                    onBackgroundAdShown(activity, it)
                                }
                            }.onSuccess {
                                (supportFragmentManager.findFragmentByTag(RemoveAdDialogFragment.dialogTag()) as? RemoveAdDialogFragment)
                                    ?.let { fragment ->
                                        if (fragment.isVisible) {
                                            // Only a remove-ad dialog that is already visible
                                            // under the dialog tag is refreshed; a hidden or
                                            // missing one is left alone.
                                            fragment.refresh()
                                        }
                                    }
                                // The time is recorded only when show returns without throwing.
                                adPreferenceRepo.setLastBackgroundAdShowTime(System.currentTimeMillis())
                            }.onFailure {
                                // Only AdError.ShowFailed is logged; any other failure is dropped.
                                if (it is AdError.ShowFailed) {
                                    val bundle = Bundle().apply {
                                        putString("Adaptor", it.adaptor.label)
                                    }
                                    EventLogger.logEvent("AD2_MAX_BACKGROUND_SHOW_FAILED", bundle)
                                }
                            }
                        }
                    }
                }
                // Runs whether or not an ad was tried. Paid users stop both refreshers and other
                // users start them, undoing the stop done in onAppStop.
                if (isPaid) {
                    interstitialRefresher.stop()
                    exitBannerRefresher.stop()
                } else {
                    interstitialRefresher.start()
                    exitBannerRefresher.start()
                }
            }
        }
    }

    /**
     * Reached through the callback given to interstitialAd.show, which passes in the adaptor that
     * served the ad.
     */
    private fun onBackgroundAdShown(activity: FragmentActivity, adaptorType: AdAdaptor) {
        val bundle = Bundle().apply {
            putString("Adaptor", adaptorType.label)
        }
        EventLogger.logEvent("AD2_MAX_BACKGROUND_SHOW_SUCCESS", bundle)
        adPreferenceRepo.markBackgroundAdShown()
        if (adPolicy.shouldShowRemoveAdDialog()) {
            // Waits for RESUMED so that the fragment transaction is not committed while the
            // activity is stopped.
            showRemoveAdDialogWhenResumed(activity)
        }
    }


    /**
     * Pairs with the end of onAppStart, so the refreshers started at ON_START are stopped at
     * ON_STOP.
     */
    private fun onAppStop() {
        interstitialRefresher.stop()
        exitBannerRefresher.stop()
    }

    private fun showRemoveAdDialog(activity: FragmentActivity) {
        RemoveAdDialogFragment().show(
            activity.supportFragmentManager,
            RemoveAdDialogFragment.dialogTag()
        )
    }

    private fun showRemoveAdDialogWhenResumed(activity: FragmentActivity) {
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            showRemoveAdDialog(activity)
        } else {
            // Wait for the activity to resume before showing the dialog, then stop observing
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                // Removing itself after the first ON_RESUME keeps the dialog from appearing again
                // on later resumes.
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        showRemoveAdDialog(activity)
                        activity.lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }
}
