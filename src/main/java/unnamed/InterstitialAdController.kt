package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.SplashActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows the shared interstitial when the app comes back to the foreground, and starts or stops the
 * interstitial reloads with the app. No ad during a forced update or on the splash screen; a paid
 * user sees none and gets the removed-ad count instead; otherwise the ad shows only when it is
 * ready and AdDisplayChecker allows it (cool-down since the last one, car, ad-free day).
 */
class InterstitialAdController(
    private val context: Context,
    private val optionData: OptionData,
    private val lifecycleEventRelay: LifecycleEventRelay,
    private val adDisplayChecker: AdDisplayChecker,
    private val adManager: AdManager,
    private val adPreferenceGate: AdPreferenceGate,
    private val isPaidUserUseCase: IsPaidUserUseCase,
    private val countUpdater: CountUpdater,
    private val updateChecker: UpdateChecker,
    private val adPreferenceRepo: AdPreferenceRepository,
) {
    private var scope = MainScope()

    /**
     * Call once; the relay's app lifecycle events are followed until unregister.
     */
    fun register() {
        scope.launch {
            lifecycleEventRelay.eventFlow.collect { onLifecycleEvent(it) }
        }
    }

    fun unregister() {
        scope.cancel()
        scope = MainScope()
        lifecycleEventRelay.cancelScope()
    }

    private suspend fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onAppStart()
            Lifecycle.Event.ON_STOP -> adManager.stop()
            else -> {}
        }
    }

    private suspend fun onAppStart() {
        if (updateChecker.checkForUpdate(Unit) == UpdateResult.FORCE_UPDATE) return
        val isPaid = isPaidUserUseCase(Unit)
        val activity = AlsongAndroid.getInstance().lastStartedActivity as? FragmentActivity
        if (activity != null && activity !is SplashActivity) {
            val interstitial = optionData.obtainAd()
            if (isPaid) {
                countUpdater.updateCount(1)
            } else if (MaxAdManager.isReady(interstitial) && adDisplayChecker.shouldShowAd(Unit) as Boolean) {
                MaxAdManager.show(interstitial, activity)
                adPreferenceGate.saveLastShown()
            }
        }
        // Reloads follow the paid state on every start.
        if (isPaid) adManager.stop() else adManager.start()
    }
}
