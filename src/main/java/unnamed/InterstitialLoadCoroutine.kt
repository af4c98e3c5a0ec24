/*
 * Waits the given delay, then starts action collection and ad loading for one interstitial.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InterstitialLoadCoroutine(
    private val delayMillis: Long,
    private val interstitialUnit: InterstitialAd,
) {
    suspend fun load() {
        delay(delayMillis)

        val interstitial = interstitialUnit
        // launch returns at once, so collection runs alongside the load rather than finishing
        // before it.
        InterstitialAdManager.uiScope.launch {
            ActionCollector(interstitial).collect()
        }
        val ad = InterstitialAdManager.getOrCreateAd(interstitial)
        ad.loadAd()
    }
}
