/*
 * Waits delayMillis, then emits LoadTry on MrecAdManager's main scope without awaiting it, then
 * loads the manager's view for this ad.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadAdCoroutine(
    private val delayMillis: Long,
    private val mrecView: MrecAd
) {
    suspend fun load() {
        delay(delayMillis)
        MrecAdManager.mainScope.launch { MrecAdManager.eventFlow.emit(MaxAdEvent.LoadTry(mrecView)) }
        MrecAdManager.getOrCreateView(mrecView).loadAd()
    }
}
