/*
 * Runs the interstitial's upkeep inside one job that start launches and stop cancels. The job
 * holds three collectors: MaxAdManager events for this ad, date changes, and the combined paid and
 * network state, which loads or releases the ad as that state flips. Besides cancelling, stop
 * releases the ad. destroy also cancels the scope and destroys the ad, so later starts launch into
 * a cancelled scope.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Keeps the shared interstitial (OptionData) loaded for unpaid users while the network is up:
 * it loads with retries, records each load time, loads again once a shown ad is closed, and lets
 * the ad go when the user becomes paid. A date change clears the day's interstitial times.
 */
class InterstitialAdReloadHandler(
    private val context: Context,
    private val optionData: OptionData,
    private val adPreferenceRepo: AdPreferenceRepository,
    private val networkRepository: NetworkRepository,
    private val networkStateReceiver: NetworkStateReceiver,
    private val dateChangeReceiver: DateChangeReceiver,
    private val adPreferenceGate: AdPreferenceGate,
    private val getPaidUserFlowUseCase: GetPaidUserFlowUseCase,
) : AdManager {
    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope, so stop followed by
     * start can launch again.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var reloadJob: Job? = null
    /**
     * The ad is read from OptionData on every access, so each use acts on whatever ad it currently
     * holds.
     */
    private val interstitial: InterstitialAd
        get() = optionData.obtainAd()

    override fun start() {
        // A second start while the job is running does nothing, so the collectors are never
        // doubled.
        if (reloadJob?.isActive == true) return
        reloadJob = scope.launch {
            launch {
                // Events for any other ad are dropped by comparing each event's ad with the
                // current one.
                MaxAdManager.getAdTypes().filter { it.ad == interstitial }.collect { event ->
                    when (event) {
                        is MaxAdEvent.Loaded -> adPreferenceRepo.setLastInterstitialLoadTime(System.currentTimeMillis())
                        is MaxAdEvent.Hidden -> MaxAdManager.loadAd(interstitial)
                        else -> {}
                    }
                }
            }
            launch {
                dateChangeReceiver.dateChanges().collect { adPreferenceRepo.clearInterstitialTimes() }
            }
            // Only changes pass distinctUntilChanged. For example, unpaid and CONNECTED gives true
            // and loads the ad unless it is already ready. A repeated true is skipped. Turning
            // paid gives false and releases the ad.
            combine(getPaidUserFlowUseCase(Unit), networkStateReceiver.connectionState()) { paid, state ->
                !paid && state == ConnectionState.CONNECTED
            }.distinctUntilChanged().collect { shouldLoad ->
                if (!shouldLoad) {
                    MaxAdManager.release(interstitial)
                } else if (!MaxAdManager.isReady(interstitial)) {
                    // The retry bounds are 10,000 ms and 600,000 ms. How the delay moves between
                    // them is decided inside MaxAdManager.
                    MaxAdManager.load(interstitial, RETRY_DELAY_MILLIS, MAX_RETRY_DELAY_MILLIS)
                }
            }
        }
    }

    override fun stop() {
        // Cancelling the parent job also cancels the three collectors launched inside it.
        reloadJob?.cancel()
        reloadJob = null
        MaxAdManager.release(interstitial)
    }

    fun destroy() {
        stop()
        scope.cancel()
        MaxAdManager.destroy(interstitial)
    }

    private companion object {
        const val RETRY_DELAY_MILLIS = 10_000L
        const val MAX_RETRY_DELAY_MILLIS = 600_000L
    }
}
