@file:JvmName("AdJobs")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Publishes one ad event from a coroutine of the manager's scope, so the SDK callback that reports
 * it returns at once (the managers written in Java reach their flows through this).
 */
fun launchEmit(scope: CoroutineScope, flow: MutableSharedFlow<MaxAdEvent>, event: MaxAdEvent): Job =
    scope.launch { flow.emit(event) }

/**
 * Loads the ad again after delayMillis (a banner's next load, which AdScheduler.retryJobs keeps).
 */
fun launchLoad(scope: CoroutineScope, delayMillis: Long, ad: LoadableAd): Job =
    scope.launch {
        delay(delayMillis)
        MaxAdManager.loadAd(ad)
    }
