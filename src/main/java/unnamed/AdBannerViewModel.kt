/*
 * Drives a player screen and its ads: each public request method wraps a user action in an Event
 * for sendIntent, and handleIntent turns every Event into a state copy, a one-shot UiEvent effect
 * or a call on player and ad helpers. Banners follow a loop: LoadBanner asks MaxAdManager to load,
 * the banner observer started in init turns the Loaded event into BannerLoaded, and that rechecks
 * the user before ShowBanner or RemoveAd. Interstitials are gated by paid status, a cooldown check
 * and ad readiness, and a per-show observer handles the display result. The press-and-hold
 * adjusters share one interval job.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 플레이어 화면 ViewModel.
 * 하단 배너 광고와 전면 광고 노출도 함께 관리한다.
 */
class AdBannerViewModel(
    sharedAdRepository: OptionData, // 전면 광고용
    private val context: Context,
    private val adPolicy: AdPreferenceGate,
    private val adPreferenceRepo: AdPreferenceRepo,
    private val isPaidUser: IsPaidUserUseCase,
    private val increaseAdRemoveCount: CountUpdater,
    private val isInterstitialCoolTimePassed: AdDisplayChecker,
) : BaseViewModel<PlayerState, UiEvent, Event>(
    PlayerState()
) {
    // ========== 전면 광고 ==========
    private val adState: InterstitialAd = sharedAdRepository.obtainAd()

    // ========== 배너 광고 ==========
    /** 이 VM 이 다루는 배너 */
    private val bannerText: BannerAd =
        BannerAd(context.getString(R.string.max_bototm_banner))

    /**
     * Both jobs start out already cancelled, so observeBannerEvents and cancelRewardJob can call
     * cancel before the first launch without a null check; cancelling a finished job does nothing.
     */
    private var bannerEventJob: Job = Job().apply { cancel() }
    private var rewardEventJob: Job = Job().apply { cancel() }

    /**
     * Shared by all four press-and-hold adjusters, so starting one stops any other that is still
     * running.
     */
    var intervalJob: Job = Job().apply { cancel() }


    // ========================== 외부 Intent API ==========================

    fun adjustCacheLimit(adjustMs: Int) = sendIntent(Event.AdjustCacheLimit(adjustMs))
    /**
     * Intent sends and handling are asynchronous: handleIntent launches a new coroutine for each
     * Event, so callers get no result back, and state reflects a request only after that coroutine
     * runs.
     */
    fun adjustCountStep(adjustMs: Int) = sendIntent(Event.AdjustCountStep(adjustMs))
    fun stopBannerAutoRefresh() = sendIntent(Event.StopBannerAutoRefresh.instance)
    fun requestRefresh()  = sendIntent(Event.RefreshPlayer.instance)
    fun moveToRepeatStart(repeatStartTime: Int) = sendIntent(Event.MoveToRepeatStart(repeatStartTime))
    fun seekBy(seekTimeMs: Int) = sendIntent(Event.SeekBy(seekTimeMs))
    fun seekTo(time: Int) = sendIntent(Event.SeekTo(time))
    fun requestDismiss()     = sendIntent(Event.Dismiss.instance)
    fun requestSpeed(currentPlaybackSpeed: Float) = sendIntent(Event.FloatRatio(currentPlaybackSpeed))
    fun requestSkip()   = sendIntent(Event.Skip.instance)
    fun requestLyricsState(hasLyrics: Boolean) = sendIntent(Event.SetHasLyrics(hasLyrics))
    fun requestLanguageMode(isLanguageMode: Boolean) = sendIntent(Event.Enabled(isLanguageMode))
    fun requestRepeatEnd(endTime: Int)   = sendIntent(Event.RepeatEnd(endTime))

    fun requestRepeatRange(startTime: Int, endTime: Int) =
        sendIntent(Event.RepeatRange(startTime, endTime))

    fun requestRepeatStart(startTime: Int) = sendIntent(Event.RepeatStart(startTime))
    fun requestInterstitial() = sendIntent(Event.CheckInterstitial.instance)
    fun requestMessage(messageRes: Int)   = sendIntent(Event.Height(messageRes))
    fun startCacheLimitDecrease() = sendIntent(Event.CacheLimitDecreaseStart.instance)
    fun startCacheLimitIncrease() = sendIntent(Event.CacheLimitIncreaseStart.instance)
    fun startCountStepDecrease() = sendIntent(Event.CountStepDecreaseStart.instance)
    fun startCountStepIncrease() = sendIntent(Event.CountStepIncreaseStart.instance)
    fun stopCacheLimitDecrease() = sendIntent(Event.CacheLimitDecreaseStop.instance)
    fun stopCacheLimitIncrease() = sendIntent(Event.CacheLimitIncreaseStop.instance)
    fun stopCountStepDecrease() = sendIntent(Event.CountStepDecreaseStop.instance)
    fun stopCountStepIncrease() = sendIntent(Event.CountStepIncreaseStop.instance)
    fun requestStop()        = sendIntent(Event.Stop.instance)
    fun requestPosition(position: Long) = sendIntent(Event.LongValue(position))

    // ========================== Intent Handling ==========================

    override fun handleIntent(intent: Event) {
        // Each intent gets its own coroutine in viewModelScope, so intents that suspend may not
        // finish in the order they were sent.
        viewModelScope.launch {
            when (intent) {
                is Event.Height                  -> emitEffect(UiEvent.IntEvent(intent.value))
                is Event.Dismiss                -> emitEffect(UiEvent.Dismiss.INSTANCE)
                is Event.LongValue                 -> updateState {
                    // Position arrives as Long from requestPosition and is stored as Int, so
                    // values above Int.MAX_VALUE wrap.
                    it.copy(playbackPosition = intent.value.toInt())
                }
                is Event.Enabled    -> updateState {
                    it.copy(isLanguageMode = intent.enabled)
                }
                is Event.FloatRatio                ->
                    emitEffect(UiEvent.FloatEvent(intent.value))
                is Event.SeekBy      -> {
                    CacheLimitUpdater.INSTANCE.updateCacheLimit(intent.seekTimeMs)
                    // Relative seek is clamped at zero but not at the track end, e.g. position
                    // 3000 with seekTimeMs -5000 gives -2000, stored as 0.
                    val playbackPosition = (currentState.playbackPosition + intent.seekTimeMs)
                        .coerceAtLeast(0)
                    // The new position goes back through sendIntent as LongValue rather than
                    // straight into state, so the state update happens in a later coroutine.
                    requestPosition(playbackPosition.toLong())
                }
                is Event.SeekTo      -> {
                    PlayerCommands.setPlaybackMode(intent.time)
                    // Unlike MoveToRepeatStart, which writes the position into state directly,
                    // SeekTo routes it through a LongValue intent.
                    requestPosition(intent.time.toLong())
                }
                is Event.RepeatStart              -> RepeatStartTimeWriter.write(intent.startTime)
                is Event.RepeatEnd              -> RepeatEndTimeWriter.write(intent.endTime)
                is Event.Skip                       -> {
                    // The Skip effect is emitted before PlayerReset.reset runs.
                    emitEffect(UiEvent.Skip.INSTANCE)
                    PlayerReset.reset()
                }
                is Event.RepeatRange ->
                    RepeatRangeWriter.write(intent.startTime, intent.endTime)
                is Event.Stop            -> {
                    PlayerHolder.getInstance().pause()
                    // Stopping pauses the shared player and rewinds the shown position to zero.
                    updateState { it.copy(playbackPosition = 0) }
                }
                is Event.MoveToRepeatStart      -> {
                    PlayerCommands.setPlaybackMode(intent.repeatStartTime)
                    updateState { it.copy(playbackPosition = intent.repeatStartTime) }
                }
                is Event.RefreshPlayer      -> PlayerRefresher.INSTANCE.refreshPlayer()
                is Event.AdjustCountStep            -> CountStepUpdater.updateStep(intent.adjustMs)
                is Event.AdjustCacheLimit      -> CacheLimitUpdater.INSTANCE.updateCacheLimit(intent.adjustMs)
                // The decrease starts repeat a -100 step and the increase starts repeat a +100
                // step.
                is Event.CountStepDecreaseStart -> repeatEvery { decreaseCountStep() }
                is Event.CountStepDecreaseStop -> cancelTimerJob()
                is Event.CountStepIncreaseStart -> repeatEvery { increaseCountStep() }
                is Event.CountStepIncreaseStop -> cancelTimerJob()
                is Event.CacheLimitDecreaseStart -> repeatEvery { decreaseCacheLimit() }
                is Event.CacheLimitDecreaseStop -> cancelTimerJob()
                is Event.CacheLimitIncreaseStart -> repeatEvery { increaseCacheLimit() }
                is Event.CacheLimitIncreaseStop -> cancelTimerJob()
                is Event.SetHasLyrics           -> updateState {
                    it.copy(hasLyrics = intent.hasLyrics)
                }
                is Event.CheckInterstitial      -> {
                    // The paid check and the cooldown check are both read before branching, so the
                    // cooldown check runs for paid users too.
                    val logged = isPaidUser(Unit)
                    val shouldShow = isInterstitialCoolTimePassed.shouldShowAd(Unit)
                    when {
                        !logged -> {
                            // Needs the cooldown to have passed and the ad to be ready; if either
                            // fails, playback resumes without an ad.
                            if (shouldShow && MaxAdManager.isReady(adState)) {
                                // 광고 표시
                                observeRewardEvents()
                                // The observer starts before the effect is emitted, so Displayed,
                                // DisplayFailed and Hidden events from this show are handled.
                                emitEffect(UiEvent.ShowInterstitialAd(adState))
                            } else {
                                // 광고 안 붙음
                                emitEffect(UiEvent.ResumePlayback.INSTANCE)
                            }
                        }

                        else -> {
                            // ★ VIP 유저
                            if (shouldShow) {
                                // For a paid user whose cooldown has passed, one removal is
                                // counted and the show time is recorded as if an ad had been
                                // shown, which restarts the cooldown.
                                increaseAdRemoveCount.updateCount(1)
                                // 시간 갱신
                                buttonPoolSetLastShown()
                            }

                            // A paid user always resumes playback, whether or not the cooldown has
                            // passed.
                            emitEffect(UiEvent.ResumePlayback.INSTANCE)
                        }
                    }
                }
                is Event.BannerLoaded -> runCatching { isPaidUser(Unit) }.fold(
                    onSuccess = { logged ->
                        if (!logged && !adPolicy.updateVisibility()) {
                            // Runs after a successful load; the user is checked again because paid
                            // status or adPolicy may have changed while the ad loaded.
                            sendIntent(Event.ShowBanner.instance)
                        } else {
                            sendIntent(Event.RemoveAd.instance)
                        }
                    },
                    onFailure = { e ->
                        updateState {
                            // If the paid check throws, the banner is hidden and neither
                            // ShowBanner nor RemoveAd is sent.
                            it.copy(isBottomBannerVisible = false)
                        }
                        e.printStackTrace()
                    }
                )
                is Event.RemoveAd -> {
                    // isBannerRemovalTracked makes sure at most one removal is counted per
                    // ViewModel, however often RemoveAd arrives.
                    if (!currentState.isBannerRemovalTracked) {
                        increaseAdRemoveCount.updateCount(1)
                        updateState { it.copy(isBannerRemovalTracked = true) }
                    }
                    // Removal also stops auto-refresh, so a hidden banner does not keep loading.
                    MaxAdManager.stopAutoRefresh(bannerText)
                    updateState { it.copy(isBottomBannerVisible = false) }
                }
                is Event.ShowBanner              -> {
                    // ShowBanner emits the effect, starts auto-refresh and marks the banner
                    // visible; checkPlaybackState uses that flag to skip reloading.
                    emitEffect(UiEvent.ShowBottomBanner(bannerText))
                    MaxAdManager.startAutoRefresh(bannerText)
                    updateState { it.copy(isBottomBannerVisible = true) }
                }
                is Event.LoadBanner -> runCatching { isPaidUser(Unit) }.fold(
                    onSuccess = { logged ->
                        if (!logged && !adPolicy.updateVisibility()) {
                            // 광고 붙여야되는 상황
                            MaxAdManager.loadAd(bannerText)
                        } else {
                            // Paid users, or users for whom adPolicy.updateVisibility returns
                            // true, never load a banner and go straight to RemoveAd.
                            sendIntent(Event.RemoveAd.instance)
                        }
                    },
                    onFailure = { e ->
                        updateState {
                            it.copy(isBottomBannerVisible = false)
                        }
                        e.printStackTrace()
                    }
                )
                is Event.BannerLoadFailed     -> updateState {
                    // A failed load only hides the banner; nothing here retries.
                    it.copy(isBottomBannerVisible = false)
                }
                is Event.StartBannerAutoRefresh               -> MaxAdManager.startAutoRefresh(bannerText)
                is Event.StopBannerAutoRefresh                  -> MaxAdManager.stopAutoRefresh(bannerText)
                is Event.Confirm                 -> emitEffect(UiEvent.Confirm.INSTANCE)
                is Event.ResumePlayback                     -> emitEffect(UiEvent.ResumePlayback.INSTANCE)
            }
        }
    }


    // ========================== Reducer Helpers ==========================

    fun checkPlaybackState() {
        // The order of checks matters: paid status first, then adPolicy, then an already visible
        // banner only restarts auto-refresh, and only otherwise is a fresh LoadBanner sent.
        viewModelScope.launch {
            when {
                isPaidUser(Unit) -> sendIntent(Event.RemoveAd.instance)
                adPolicy.updateVisibility() -> sendIntent(Event.RemoveAd.instance)
                currentState.isBottomBannerVisible -> sendIntent(Event.StartBannerAutoRefresh.instance)
                else -> sendIntent(Event.LoadBanner.instance)
            }
        }
    }

    private fun buttonPoolSetLastShown() {
        // Same timestamp write as handleInterstitialClosed, used for paid users who skip the ad.
        adPreferenceRepo.setLastInterstitialShowTime(System.currentTimeMillis())
    }

    /**
     * Runs action at once and then every intervalTime ms until cancelled; with the default 100 ms
     * and a step of 100, holding for about one second calls it around ten times, about ±1000 in
     * all.
     */
    fun repeatEvery(intervalTime: Long = 100L, action: () -> Unit) {
        // The previous repeat is cancelled first, so two adjusters never run together.
        cancelTimerJob()
        intervalJob = viewModelScope.launch {
            while (isActive) {
                action()
                delay(intervalTime)
            }
        }
    }

    /**
     * Public, so the screen can also stop a running repeat directly.
     */
    fun cancelTimerJob() { intervalJob.cancel() }

    /**
     * Fixed ±100 steps used by repeatEvery, unlike the AdjustCountStep and AdjustCacheLimit
     * intents, which take any amount.
     */
    private fun decreaseCountStep() { CountStepUpdater.updateStep(-100) }
    private fun increaseCountStep() { CountStepUpdater.updateStep(100) }
    private fun decreaseCacheLimit() { CacheLimitUpdater.INSTANCE.updateCacheLimit(-100) }
    private fun increaseCacheLimit() { CacheLimitUpdater.INSTANCE.updateCacheLimit(100) }

    fun cancelRewardJob() {
        // rewardEventJob holds the interstitial observer from observeRewardEvents; the ad-removal
        // reward listener started in init is not stored here and is not stopped by this call.
        rewardEventJob.cancel()
    }

    private fun observeBannerEvents() {
        bannerEventJob.cancel()
        bannerEventJob = viewModelScope.launch {
            // Only events for this ViewModel's bannerText pass the filter; the collector runs
            // until bannerEventJob or viewModelScope is cancelled.
            MaxAdManager.getAdTypes()
                .filter { it.ad == bannerText }
                .collect { handleBannerEvent(it) }
        }
    }

    fun observeRewardEvents() {
        // The old observer is cancelled before a new one starts, so repeated interstitial checks
        // never leave two collectors on adState.
        rewardEventJob.cancel()
        rewardEventJob = viewModelScope.launch {
            MaxAdManager.getAdTypes()
                .filter { it.ad == adState }
                .collect { handleInterstitialEvent(it) }
        }
    }

    fun handleInterstitialClosed() {
        // Closing records the show time, which the cooldown check then measures from.
        val currentTime = System.currentTimeMillis()
        adPreferenceRepo.setLastInterstitialShowTime(currentTime)
        cancelRewardJob()

        // adPolicy.shouldShowAd decides whether the screen gets Confirm or a plain ResumePlayback
        // after the ad.
        if (adPolicy.shouldShowAd()) {
            sendIntent(Event.Confirm.instance)
        } else {
            sendIntent(Event.ResumePlayback.instance)
        }
    }

    fun handleInterstitialShowFailed(event: MaxAdEvent.DisplayFailed) {
        Analytics.logAdEvent(
            AdEvent.AdShowFail(
                "a2_itst_playback_show_fail",
                event.info.networkName,
                event.error.code
            )
        )
        // A failed show stops observing and resumes playback, and the show time is not recorded,
        // so the cooldown is not restarted.
        cancelRewardJob()
        sendIntent(Event.ResumePlayback.instance)
    }

    fun handleInterstitialShowSucceeded(event: MaxAdEvent.Displayed) {
        // The observer stays active after a successful display, because the Hidden event that
        // records the time and resumes playback still has to arrive.
        Analytics.logAdEvent(AdEvent.AdShowSuccess("a2_itst_playback_show_succ", event.info.networkName))
        adPreferenceRepo.incrementInterstitialShowCount() // 전면 광고 노출 기록
    }

    fun handleInterstitialEvent(event: MaxAdEvent) {
        // Events other than these three are ignored.
        when (event) {
            is MaxAdEvent.Displayed -> handleInterstitialShowSucceeded(event)
            is MaxAdEvent.DisplayFailed -> handleInterstitialShowFailed(event)
            is MaxAdEvent.Hidden -> handleInterstitialClosed()
            else -> Unit
        }
    }

    private fun handleBannerEvent(event: MaxAdEvent) {
        // Only load events matter for the banner; Loaded starts the BannerLoaded path and
        // LoadFailed hides the banner.
        when (event) {
            is MaxAdEvent.LoadTry -> handlePlayLoadTried()
            is MaxAdEvent.Loaded -> handlePlayLoadSucceeded(event)
            is MaxAdEvent.LoadFailed -> handlePlayLoadFailed(event)
            else -> Unit
        }
    }

    private fun handlePlayLoadSucceeded(event: MaxAdEvent.Loaded) {
        Analytics.logAdEvent(AdEvent.AdLoadSuccess("a4_ban_play_load_succ", event.info.networkName))
        // BannerLoaded rechecks the user before any banner is shown.
        sendIntent(Event.BannerLoaded.instance)
    }

    private fun handlePlayLoadTried() {
        Analytics.log("a4_ban_play_load_try")
    }

    private fun handlePlayLoadFailed(event: MaxAdEvent.LoadFailed) {
        // Only the error code is logged on failure, while success also logs the network name.
        Analytics.logAdEvent(AdEvent.AdLoadFail("a4_ban_play_load_fail", event.error.code))
        sendIntent(Event.BannerLoadFailed.instance)
    }

    override fun onCleared() {
        super.onCleared()
        // All three stored jobs are cancelled and the banner is destroyed when the ViewModel is
        // cleared.
        bannerEventJob.cancel()
        rewardEventJob.cancel()
        intervalJob.cancel()
        MaxAdManager.destroy(bannerText)
    }

    /**
     * This init block comes after every property, and Kotlin runs initializers in order, so
     * bannerText and bannerEventJob already exist here; moved above them, the job launched by
     * observeBannerEvents would be overwritten by the cancelled placeholder.
     */
    init {
        // 배너 광고 이벤트 감지를 시작합니다.
        observeBannerEvents()

        // 광고 제거 리워드의 'RewardEarned' 이벤트를 감시합니다.
        viewModelScope.launch {
            // Reward events are kept only for the unit id from the string resource
            // max_ad_removal_reward, and each earned reward sends RemoveAd, which counts the
            // removal once and hides the banner.
            MaxAdManager.getAdTypes()
                .filterIsInstance<MaxAdEvent.RewardEarned>()
                .filter { (it.ad as? RewardAd)?.unitId == context.getString(R.string.max_ad_removal_reward) }
                // 보상을 받으면 광고 제거 처리를 합니다.
                .collect { sendIntent(Event.RemoveAd.instance) }
        }
    }

    companion object
}
