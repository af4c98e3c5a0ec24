/*
 * Keeps a native ad slot in a list screen in step with the user's paid state and scroll position.
 * At start-up, two collectors pass paid-state changes into the intent pipeline and send Refresh
 * whenever the user is paid or the ad preference reports visible. A third collector listens to
 * MaxAdManager events for this view model's ad, logs analytics and asks for reloads. Every intent
 * goes through handleIntent, which updates AdUiState through the pure copy helpers in
 * IntentHandler and emits AdEffect values. Display mode is recomputed from firstVisiblePosition
 * and itemCount, and effects fire only when the mode actually changes.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [목적]
 * - 유료 사용자 여부를 추적하여 광고 삭제 시 카운트 스냅샷을 제공.
 * - 네이티브 광고를 MAX SDK로 로드하여 인라인 / 스티키 모드를 업데이트.
 *
 * @param getPaidUserFlow 유료 사용자 여부를 방출하는 플로우 제공
 * @param isPaidUser 현재 유료 사용자 여부 조회
 * @param increaseAdRemoveCount 광고 삭제 카운트를 증가시키는 UseCase
 * @param adPolicy 광고 노출 설정 상태 제공
 *
 * [핵심 로직]
 * 1. State
 *    - UI 렌더링 데이터를 처리
 * 2. 표시 모드
 *    - 첫 번째로 보이는 위치가 아이템 개수보다 작을 때: 인라인
 *    - 첫 번째로 보이는 위치가 아이템 개수 이상일 때: 스티키 + 상단 메뉴 표시
 *    - Intent.FirstVisibleChanged로 아이템 스크롤 이벤트를 추적
 *    - BannerVisibleChanged로 배너 가시 상태를 반영
 */
@SuppressLint("StaticFieldLeak")
class PaidUserAdViewModel(
    private val context: Context,
    private val getPaidUserFlow: GetPaidUserFlowUseCase,
    private val increaseAdRemoveCount: CountUpdater,
    private val adPolicy: AdPreferenceGate,
    private val isPaidUser: IsPaidUserUseCase
) : BaseViewModel<AdUiState, AdEffect, AdIntent>(
    AdUiState(
        appVersionInfo = AppVersionInfo.versionCode(context),
        preferenceCheckUtills = adPolicy
    )
) {

    /**
     * This one object is the handle passed to MaxAdManager for loading and destroying, and also
     * the key that observeEvents compares with equals to keep only this slot's events.
     */
    private val maxNativeText = NativeAd(
        context.getString(R.string.max_native_short)
    )

    /**
     * Starts as an already cancelled Job so observeEvents can cancel the previous collector
     * unconditionally, even on its first call.
     */
    private var eventJob: Job = Job().apply { cancel() }

    init {
        observeEvents()

        viewModelScope.launch {
            val paidUserFlow = getPaidUserFlow(Unit)
            
            // Emits true while the user is paid or the preference reports visible; combine waits
            // until both flows have emitted once before producing any value.
            val adEnabledFlow = combine(
                paidUserFlow,
                adPolicy.getVisibleState()
            ) { isPaidUser, isPreferenceVisible ->
                (isPaidUser) || isPreferenceVisible
            }
            
            launch {
                // Each paid value only updates isPaidMember through PaidStateChanged; display mode
                // is not recomputed from here.
                paidUserFlow.collect { isPaidUser ->
                    sendIntent(AdIntent.PaidStateChanged(isPaidUser))
                }
            }
            
            launch {
                // filter does not drop repeats, so each true emission sends another Refresh; the
                // once-only count increment inside Refresh absorbs the duplicates.
                adEnabledFlow.filter { it }.collect {
                    sendIntent(AdIntent.Refresh)
                }
            }
        }
    }

    private fun observeEvents() {
        eventJob.cancel()

        eventJob = viewModelScope.launch {
            // Only events whose ad equals maxNativeText reach handleEvent; events for any other ad
            // are dropped here.
            MaxAdManager.getAdTypes()
                .filter { it.ad == maxNativeText }
                .collect { handleEvent(it) }
        }
    }

    private fun handleEvent(event: MaxAdEvent) {
        when (event) {
            is MaxAdEvent.LoadTry     -> Analytics.logEvent("a12_nat_com_load_try")
            is MaxAdEvent.Loaded -> {
                Analytics.logAdEvent(
                    AdEvent.AdLoadSuccess(
                        eventName = "a12_nat_com_load_succ",
                        adapter = event.info.networkName
                    )
                )
                // A successful load ends the pending request: Reset clears shouldLoad and hands
                // the ad to the UI as a NativeText effect.
                sendIntent(AdIntent.Reset)
            }
            is MaxAdEvent.LoadFailed    -> Analytics.logAdEvent(
                AdEvent.AdLoadFail(
                    eventName = "a12_nat_com_load_fail",
                    errorCode = event.error.code
                )
            )

            is MaxAdEvent.Clicked       -> Analytics.logEvent("a12_nat_com_click", mapOf("adapter" to event.info.networkName))
            is MaxAdEvent.Expired      -> {
                Analytics.logEvent("a12_nat_com_expire", mapOf("adapter" to event.info.networkName))
                // An expired ad is reloaded only while the state says it should be shown;
                // otherwise nothing is requested here.
                if (currentState.shouldShowAd) {
                    sendIntent(AdIntent.RequestLoad)
                }
            }
            is MaxAdEvent.Hidden      -> {}
            is MaxAdEvent.Revenue        -> Analytics.logEvent("a12_nat_com_paid")
            else -> {}
        }
    }

    private fun onRequestLoad() {
        // shouldLoad stays true until a Loaded event sends Reset, and isInBanner is cleared so the
        // banner must report visibility again for the new ad.
        updateState { copy(shouldLoad = true, isInBanner = false) }
        MaxAdManager.loadAd(maxNativeText)
    }

    /**
     * Each helper returns a modified copy of the given AdUiState and emits nothing, so all side
     * effects stay in handleIntent and switchDisplayMode.
     */
    private object IntentHandler {
        fun resetTransientState(state: AdUiState) = state.copy(
            shouldLoad = false
        )
        fun withPaidUser(intent: AdIntent.PaidStateChanged, state: AdUiState) = state.copy(
            isPaidMember = intent.isPaid
        )
        fun withFirstVisible(intent: AdIntent.FirstVisibleChanged, state: AdUiState) = state.copy(
            firstVisiblePosition = intent.position
        )
        /**
         * currentMode is reset to null so the next switchDisplayMode call emits effects with the
         * new count even when the mode stays the same.
         */
        fun withItemCount(intent: AdIntent.ItemCountChanged, state: AdUiState) = state.copy(
            currentMode = null,
            itemCount = intent.count
        )
        fun withDisplayMode(mode: DisplayModeKey, state: AdUiState) = state.copy(
            currentMode = mode
        )
        fun withStickyEvent(event: String, state: AdUiState) = state.copy(
            loggedEvents = state.loggedEvents + event
        )
        fun withInlineEvent(event: String, state: AdUiState) = state.copy(
            loggedEvents = state.loggedEvents + event
        )
        fun withBannerVisible(intent: AdIntent.BannerVisibleChanged, state: AdUiState) = state.copy(
            isInBanner = intent.visible
        )
        /**
         * Writes the one-shot query result into the same isPaidMember field the paid-state flow
         * updates, so whichever update runs last wins.
         */
        fun withRefreshed(refreshed: Boolean, state: AdUiState) = state.copy(isPaidMember = refreshed)
        fun clearFlags(state: AdUiState) = state.copy(
            currentMode = null
        )
        fun markFinished(state: AdUiState) = state.copy(isProcessFinished = true)
    }

    fun onItemCount(count: Int) {
        sendIntent(AdIntent.ItemCountChanged(count))
    }

    /**
     * Only reports the banner becoming visible; isInBanner goes back to false when onRequestLoad
     * starts a new load.
     */
    fun onBannerVisible() {
        sendIntent(AdIntent.BannerVisibleChanged(true))
    }

    fun onLoadRequested() {
        // A load request first re-checks paid state; loading happens only if CheckPaidUser finds
        // shouldLoad set and neither shouldHideAd nor isReady.
        sendIntent(AdIntent.CheckPaidUser)
    }

    fun onFirstVisibleChanged(firstVisiblePosition: Int) {
        sendIntent(AdIntent.FirstVisibleChanged(firstVisiblePosition))
    }

    private fun switchDisplayMode(targetMode: DisplayModeKey) {
        // Repeated scroll events in the same mode stop here, so count effects and analytics fire
        // once per mode change.
        if (currentState.currentMode == targetMode) return
        
        updateState { IntentHandler.withDisplayMode(targetMode, this) }
        
        when (targetMode) {
            DisplayModeKey.STICKY -> {
                emitEffect(AdEffect.StickyCount(currentState.itemCount))
                emitEffect(AdEffect.ShowStickyMenu)
                
                // loggedEvents is never cleared in this class, so each show event is logged at
                // most once per view model, however often the mode switches.
                if (!currentState.loggedEvents.contains("a12_nat_mymusic_top_show")) {
                    Analytics.logEvent("a12_nat_mymusic_top_show")
                    updateState { IntentHandler.withStickyEvent("a12_nat_mymusic_top_show", this) }
                }
            }
            DisplayModeKey.INLINE -> {
                // ClearEffects is emitted before InlineCount, so the UI receives the clear ahead
                // of the new count.
                emitEffect(AdEffect.ClearEffects)
                emitEffect(AdEffect.InlineCount(currentState.itemCount))
                
                if (!currentState.loggedEvents.contains("a12_nat_mymusic_show")) {
                    Analytics.logEvent("a12_nat_mymusic_show")
                    updateState { IntentHandler.withInlineEvent("a12_nat_mymusic_show", this) }
                }
            }
        }
    }

    private fun calculateDisplayMode(): DisplayModeKey {
        val state = currentState
        // With itemCount 5, a firstVisiblePosition of 5 or more gives STICKY and 4 gives INLINE;
        // with itemCount 0, every position gives STICKY.
        return if (state.firstVisiblePosition >= state.itemCount) DisplayModeKey.STICKY else DisplayModeKey.INLINE
    }

    override fun handleIntent(intent: AdIntent) {
        // Each intent runs in its own coroutine, so a CheckPaidUser waiting on the IO query does
        // not block intents sent meanwhile, and their updates may land before its result.
        viewModelScope.launch {
            when (intent) {
                is AdIntent.CheckPaidUser -> {
                    val refreshed = withContext(Dispatchers.IO) { isPaidUser(Unit) }
                    updateState { IntentHandler.withRefreshed(refreshed, this) }
                    when {
                        // The checks are ordered: hiding the ad wins over showing it, and a load
                        // is requested only when the ad is neither hidden nor ready.
                        currentState.shouldHideAd -> sendIntent(AdIntent.Refresh)
                        currentState.isReady -> sendIntent(AdIntent.ResolveDisplayMode)
                        currentState.shouldLoad -> sendIntent(AdIntent.RequestLoad)
                    }
                }
                is AdIntent.PaidStateChanged -> updateState { IntentHandler.withPaidUser(intent, this) }
                is AdIntent.FirstVisibleChanged -> {
                    updateState { IntentHandler.withFirstVisible(intent, this) }
                    when {
                        currentState.isReady -> switchDisplayMode(calculateDisplayMode())
                        // While shouldLoad is still set, each new position calls onRequestLoad
                        // again, which asks MaxAdManager for another load.
                        currentState.shouldLoad -> onRequestLoad()
                    }
                }
                is AdIntent.ItemCountChanged -> {
                    updateState { IntentHandler.withItemCount(intent, this) }
                    when {
                        currentState.isReady -> switchDisplayMode(calculateDisplayMode())
                        currentState.shouldLoad -> onRequestLoad()
                    }
                }
                is AdIntent.ResolveDisplayMode -> switchDisplayMode(calculateDisplayMode())
                is AdIntent.RequestLoad -> { onRequestLoad() }
                is AdIntent.BannerVisibleChanged -> {
                    updateState { IntentHandler.withBannerVisible(intent, this) }
                    if (currentState.isReady) {
                        switchDisplayMode(calculateDisplayMode())
                    }
                }
                is AdIntent.Refresh -> {
                    // Clearing currentMode means the next mode resolution re-emits its count and
                    // menu effects after this removal.
                    updateState { IntentHandler.clearFlags(this) }
                    emitEffect(AdEffect.ClearEffects)
                    // The removal effect carries a snapshot of the item count at the moment of the
                    // refresh.
                    emitEffect(AdEffect.AdRemoveCount(currentState.itemCount))
                    // 카운트 증가는 한 번만 수행
                    if (!currentState.isProcessFinished) {
                        increaseAdRemoveCount.updateCount(1)
                        updateState { IntentHandler.markFinished(this) }
                    }
                }
                is AdIntent.Reset -> {
                    updateState { IntentHandler.resetTransientState(this) }
                    // Reset is sent only from the Loaded event, so this effect delivers each
                    // freshly loaded ad to the UI.
                    emitEffect(AdEffect.NativeText(maxNativeText))
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The event collector is cancelled explicitly, and the ad is released through
        // MaxAdManager, since nothing else in this class frees it.
        eventJob.cancel()
        MaxAdManager.destroy(maxNativeText)
    }
}
