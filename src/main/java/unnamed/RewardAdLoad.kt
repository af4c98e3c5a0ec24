package unnamed

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

/**
 * Loads the rewarded ad through MaxAdManager and waits for its outcome: the loaded ad's metadata,
 * or the load error thrown.
 */
suspend fun RewardAd.load(onLoadStart: () -> Unit): EstAdMetaData {
    val outcome = MaxAdManager.getAdTypes()
        .onStart {
            onLoadStart()
            MaxAdManager.loadAd(this@load)
        }
        .first { it.ad == this@load && (it is MaxAdEvent.Loaded || it is MaxAdEvent.LoadFailed) }
    if (outcome is MaxAdEvent.LoadFailed) throw outcome.error
    return (outcome as MaxAdEvent.Loaded).info
}
