/*
 * Drives one native ad slot in a scrolling list. UI callbacks become NativeAdIntent values, and
 * handleIntent reduces them into NativeAdState with the private copy functions at the bottom, then
 * emits NativeAdEffect values for the view. A collector started in init listens to MaxAdManager's
 * event stream for this view model's own NativeAd key and feeds onAdEvent, which logs analytics
 * and sends follow-up intents. When the ad is ready, the list's item count and first visible
 * position choose between a sticky and an inline placement, and each placement's show event is
 * logged only while its tag is absent. Paid-user checks and the ad policy's visibility flow both
 * lead to Dismissed, which clears the placement.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NativeAdViewModel(
    private val context: Context,
    private val isPaidUser: IsPaidUserUseCase,
    private val increaseAdRemoveCount: CountUpdater,
    private val adPolicy: AdPreferenceGate,
) : BaseViewModel<NativeAdState, NativeAdEffect, NativeAdIntent>(
    initialState = NativeAdState(versionCode = AppVersionInfo.versionCode(context), adManager = adPolicy)
) {

    /**
     * Key for this slot in MaxAdManager; the event filter, loadAd and destroy all use this one
     * value, so events for other ads are ignored.
     */
    private val adLabel = NativeAd(context.getString(R.string.max_native_short))

    // Starts out cancelled; observeAdEvents() replaces it with the running collector.
    private var job: Job = Job().apply { cancel() }

    /**
     * Event collection starts first; after that, every true value from the policy's visibleState
     * dismisses the ad, and false values are dropped by the filter.
     */
    init {
        observeAdEvents()
        viewModelScope.launch {
            adPolicy.visibleState
                .filter { it }
                .collect {
                    sendIntent(NativeAdIntent.Dismissed)
                }
        }
    }

    override fun handleIntent(intent: NativeAdIntent) {
        // Each intent runs in its own coroutine on viewModelScope, so state is read again through
        // currentState after every updateState instead of being captured up front.
        viewModelScope.launch {
            when (intent) {
                is NativeAdIntent.ItemCount -> {
                    // A new item count resets displayMode to null, so a ready ad always gets its
                    // placement effect emitted again, even when the resolved mode is the same.
                    updateState { reduceItemCount(intent, it) }
                    // A ready ad is placed again; otherwise an ad already shown triggers a fresh
                    // load.
                    if (currentState.isAdReady) {
                        switchAdMode(resolveAdMode())
                    } else if (currentState.isAdShown) {
                        showAdIfNeeded()
                    }
                }

                is NativeAdIntent.VisiblePosition -> {
                    // Unlike item count, a scroll change keeps displayMode, so switchAdMode emits
                    // nothing when the resolved mode is unchanged.
                    updateState { reduceScrollPosition(intent, it) }
                    if (currentState.isAdReady) {
                        switchAdMode(resolveAdMode())
                    } else if (currentState.isAdShown) {
                        showAdIfNeeded()
                    }
                }

                is NativeAdIntent.LoadMore -> {
                    // Load-more only repositions a ready ad and never starts a load.
                    updateState { reduceLoadMore(intent, it) }
                    if (currentState.isAdReady) {
                        switchAdMode(resolveAdMode())
                    }
                }

                NativeAdIntent.ShowAdIfNeeded -> showAdIfNeeded()

                NativeAdIntent.Dismissed -> {
                    updateState { reduceDismissed(it) }
                    emitEffect(NativeAdEffect.ResetAd)
                    emitEffect(NativeAdEffect.ScrollTo(currentState.firstVisiblePosition))
                    // While a load is pending the ad is only reset, and the removal counter and
                    // isAdReady stay untouched.
                    if (currentState.isAdLoadPending) return@launch
                    // Counts one removal, then sets isAdReady so a later ItemCount,
                    // VisiblePosition or LoadMore places the slot again.
                    increaseAdRemoveCount.updateCount(1)
                    updateState {
                        reduceExpired(it)
                    }
                }

                NativeAdIntent.ModeChanged -> switchAdMode(resolveAdMode())
                is NativeAdIntent.Loading -> updateState { reduceAdPresence(intent, it) }
                NativeAdIntent.Requested -> {
                    updateState {
                        reduceRequested(it)
                    }
                    // Reached after MaxAdEvent.Loaded: loading is cleared and the view is asked to
                    // show this slot's label.
                    emitEffect(NativeAdEffect.ShowLabel(adLabel))
                }

                NativeAdIntent.LoadClicked -> {
                    // Marks the ad expired, which lets a later MaxAdEvent.Expired reload it
                    // through ShowAdIfNeeded.
                    updateState { reduceClicked(it) }
                    emitEffect(NativeAdEffect.ResetAd)
                    emitEffect(NativeAdEffect.ScrollTo(currentState.firstVisiblePosition))
                }

                NativeAdIntent.PaidCheck -> {
                    // The paid lookup runs on the IO dispatcher, and the result decides the next
                    // step in this priority order: paid users dismiss, a ready ad repositions, a
                    // shown ad reloads.
                    val isPaid = withContext(Dispatchers.IO) {
                        isPaidUser(Unit)
                    }
                    updateState {
                        withPaidFlag(isPaid, it)
                    }
                    if (currentState.isPaidUser) {
                        sendIntent(NativeAdIntent.Dismissed)
                    } else if (currentState.isAdReady) {
                        sendIntent(NativeAdIntent.ModeChanged)
                    } else if (currentState.isAdShown) {
                        sendIntent(NativeAdIntent.ShowAdIfNeeded)
                    }
                }

                NativeAdIntent.RetryClicked -> {
                    updateState {
                        // Retry clears the expired flag, then reruns the paid check, which chooses
                        // what happens next.
                        reduceRefreshed(it)
                    }
                    sendIntent(NativeAdIntent.PaidCheck)
                }
            }
        }
    }

    fun onLoadClicked() {
        sendIntent(NativeAdIntent.LoadClicked)
    }

    fun onRetryClicked() {
        sendIntent(NativeAdIntent.RetryClicked)
    }

    /**
     * Maps this slot's SDK events to analytics and intents. Loaded sends Loading(false) before
     * Requested, so isLoading ends up false on success and on failure, and unlisted event types
     * are ignored.
     */
    fun onAdEvent(event: MaxAdEvent) {
        when (event) {
            is MaxAdEvent.LoadTry -> {
                Analytics.log("a12_nat_com_load_try")
            }

            is MaxAdEvent.Loaded -> {
                sendIntent(NativeAdIntent.Loading(false))
                Analytics.logAdEvent(
                    AdEvent.AdLoadSuccess(
                        eventName = "a12_nat_com_load_succ",
                        adapter = event.info.networkName
                    )
                )
                sendIntent(NativeAdIntent.Requested)
            }

            is MaxAdEvent.LoadFailed -> {
                sendIntent(NativeAdIntent.Loading(false))
                Analytics.logAdEvent(
                    AdEvent.AdLoadFail(
                        eventName = "a12_nat_com_load_fail",
                        errorCode = event.error.code
                    )
                )
            }

            is MaxAdEvent.Clicked -> {
                Analytics.logEvent(
                    "a12_nat_com_click",
                    mapOf(
                        "adapter" to event.info.networkName
                    )
                )
            }

            is MaxAdEvent.Expired -> {
                Analytics.logEvent(
                    "a12_nat_com_expire",
                    mapOf(
                        "adapter" to event.info.networkName
                    )
                )
                // An expiry reloads only after the user clicked the load action; otherwise it is
                // only logged.
                if (currentState.isAdExpired) {
                    sendIntent(NativeAdIntent.ShowAdIfNeeded)
                }
            }

            is MaxAdEvent.Revenue -> {
                Analytics.log("a12_nat_com_paid")
            }

            else -> Unit
        }
    }

    /**
     * Stops the event collector and releases the ad held under adLabel.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
        MaxAdManager.destroy(adLabel)
    }

    fun onPageAppeared() {
        sendIntent(NativeAdIntent.LoadMore(true))
    }

    fun onDismissed() {
        sendIntent(NativeAdIntent.PaidCheck)
    }

    fun onItemCount(count: Int) {
        sendIntent(NativeAdIntent.ItemCount(count))
    }

    fun onVisiblePosition(firstVisiblePosition: Int) {
        // Positions reported while a load runs are dropped, so firstVisiblePosition keeps the
        // value it had before the load.
        if (currentState.isLoading) return
        sendIntent(NativeAdIntent.VisiblePosition(firstVisiblePosition))
    }

    /**
     * Cancelling the previous job first keeps a single collector running if this is called again.
     */
    fun observeAdEvents() {
        job.cancel()
        job = viewModelScope.launch {
            MaxAdManager.getAdTypes()
                .filter { it.ad == adLabel }
                .collect { event ->
                    onAdEvent(event)
                }
        }
    }

    /**
     * Sets isLoading and clears isLoadMoreRequested before asking MaxAdManager to load; a later
     * Loaded or LoadFailed event clears isLoading.
     */
    private fun showAdIfNeeded() {
        updateState { reduceForceShow(it) }
        MaxAdManager.loadAd(adLabel)
    }

    private fun switchAdMode(
        mode: DisplayModeKey
    ) {
        // Nothing happens when the mode is unchanged. A new mode first clears the view's other
        // placement, then shows this one at the first visible position and logs its show tag once.
        if (currentState.displayMode != mode) {
            updateState { withAdMode(mode, it) }
            when (mode) {
                DisplayModeKey.STICKY -> {
                    emitEffect(NativeAdEffect.StickyCleared)
                    emitEffect(NativeAdEffect.StickyShown(firstVisiblePosition = currentState.firstVisiblePosition))
                    if (!currentState.adTags.contains("a12_nat_myalbum_top_show")) {
                        Analytics.log("a12_nat_myalbum_top_show")
                        updateState { withStickyTag("a12_nat_myalbum_top_show", it) }
                    }
                }

                DisplayModeKey.INLINE -> {
                    emitEffect(NativeAdEffect.ResetAd)
                    emitEffect(NativeAdEffect.InlineShown(firstVisiblePosition = currentState.firstVisiblePosition))
                    if (!currentState.adTags.contains("a12_nat_myalbum_show")) {
                        Analytics.log("a12_nat_myalbum_show")
                        updateState { withInlineTag("a12_nat_myalbum_show", it) }
                    }
                }
            }

        }
    }

    /**
     * Example: with itemCount 10 and firstVisiblePosition 4 the mode is STICKY, and scrolled to
     * position 12 it becomes INLINE; equal values give STICKY.
     */
    private fun resolveAdMode(): DisplayModeKey =
        if (currentState.itemCount >= currentState.firstVisiblePosition) DisplayModeKey.STICKY else DisplayModeKey.INLINE
}

private fun reduceScrollPosition(
    intent: NativeAdIntent,
    state: NativeAdState,
): NativeAdState = state.copy(
    firstVisiblePosition = (intent as NativeAdIntent.VisiblePosition).position
)

private fun reduceItemCount(
    intent: NativeAdIntent,
    state: NativeAdState,
): NativeAdState = state.copy(
    displayMode = null,
    itemCount = (intent as NativeAdIntent.ItemCount).count
)

private fun reduceLoadMore(
    intent: NativeAdIntent,
    state: NativeAdState,
): NativeAdState = state.copy(
    isLoadMoreRequested = (intent as NativeAdIntent.LoadMore).value
)

private fun reduceDismissed(state: NativeAdState): NativeAdState = state.copy(
    isLoadMoreRequested = false,
    displayMode = null
)

/**
 * Used after a counted dismissal; it sets isAdReady, not isAdExpired.
 */
private fun reduceExpired(state: NativeAdState): NativeAdState = state.copy(
    isAdReady = true
)

private fun reduceRequested(state: NativeAdState): NativeAdState = state.copy(
    isLoading = false
)

private fun reduceClicked(state: NativeAdState): NativeAdState = state.copy(
    displayMode = null,
    isAdExpired = true
)

private fun reduceRefreshed(state: NativeAdState): NativeAdState = state.copy(
    isAdExpired = false
)

private fun reduceForceShow(state: NativeAdState): NativeAdState = state.copy(
    isLoading = true, isLoadMoreRequested = false
)

private fun withAdMode(
    mode: DisplayModeKey,
    state: NativeAdState,
): NativeAdState = state.copy(
    displayMode = mode
)

/**
 * Appending the tag makes switchAdMode's contains check skip repeat show logs; withInlineTag does
 * the same for the inline tag.
 */
private fun withStickyTag(
    tag: String,
    state: NativeAdState,
): NativeAdState = state.copy(
    adTags = state.adTags + tag
)

private fun withInlineTag(
    tag: String,
    state: NativeAdState,
): NativeAdState = state.copy(
    adTags = state.adTags + tag
)

private fun withPaidFlag(
    isPaid: Boolean,
    state: NativeAdState,
): NativeAdState = state.copy(
    isPaidUser = isPaid
)

/**
 * Loading(value) writes isLoading directly; onAdEvent only ever sends false.
 */
private fun reduceAdPresence(
    intent: NativeAdIntent,
    state: NativeAdState,
): NativeAdState = state.copy(
    isLoading = (intent as NativeAdIntent.Loading).value
)
