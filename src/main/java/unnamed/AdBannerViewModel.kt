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
    private val bannerText: AdController =
        AdController(context.getString(R.string.max_bototm_banner))

    /**
     * Starts as an already-cancelled Job, so the field is never null and the first cancel() before
     * a relaunch does nothing.
     */
    private var bannerEventJob: Job = Job().apply { cancel() }
    private var rewardEventJob: Job = Job().apply { cancel() }

    /**
     * Only one repeat loop runs at a time. Every *Stop event and every new *Start event cancels
     * whatever this job is running.
     */
    var intervalJob: Job = Job().apply { cancel() }


    // ========================== 외부 Intent API ==========================

    fun adjustCacheLimit(adjustMs: Int) = sendIntent(Event.AdjustCacheLimit(adjustMs))
    fun adjustCountStep(adjustMs: Int) = sendIntent(Event.AdjustCountStep(adjustMs))
    fun stopBannerAutoRefresh() = sendIntent(Event.StopBannerAutoRefresh)
    fun requestRefresh()  = sendIntent(Event.RefreshPlayer)
    fun moveToRepeatStart(repeatStartTime: Int) = sendIntent(Event.MoveToRepeatStart(repeatStartTime))
    fun seekBy(seekTimeMs: Int) = sendIntent(Event.SeekBy(seekTimeMs))
    fun seekTo(time: Int) = sendIntent(Event.SeekTo(time))
    fun requestDismiss()     = sendIntent(Event.Dismiss)
    fun requestSpeed(currentPlaybackSpeed: Float) = sendIntent(Event.FloatRatio(currentPlaybackSpeed))
    fun requestSkip()   = sendIntent(Event.Skip)
    fun requestLyricsState(hasLyrics: Boolean) = sendIntent(Event.SetHasLyrics(hasLyrics))
    fun requestLanguageMode(isLanguageMode: Boolean) = sendIntent(Event.Enabled(isLanguageMode))
    fun requestRepeatEnd(endTime: Int)   = sendIntent(Event.RepeatEnd(endTime))

    fun requestRepeatRange(startTime: Int, endTime: Int) =
        sendIntent(Event.RepeatRange(startTime, endTime))

    fun requestRepeatStart(startTime: Int) = sendIntent(Event.RepeatStart(startTime))
    fun requestInterstitial() = sendIntent(Event.CheckInterstitial)
    fun requestMessage(messageRes: Int)   = sendIntent(Event.Height(messageRes))
    fun startCacheLimitDecrease() = sendIntent(Event.CacheLimitDecreaseStart)
    fun startCacheLimitIncrease() = sendIntent(Event.CacheLimitIncreaseStart)
    fun startCountStepDecrease() = sendIntent(Event.CountStepDecreaseStart)
    fun startCountStepIncrease() = sendIntent(Event.CountStepIncreaseStart)
    fun stopCacheLimitDecrease() = sendIntent(Event.CacheLimitDecreaseStop)
    fun stopCacheLimitIncrease() = sendIntent(Event.CacheLimitIncreaseStop)
    fun stopCountStepDecrease() = sendIntent(Event.CountStepDecreaseStop)
    fun stopCountStepIncrease() = sendIntent(Event.CountStepIncreaseStop)
    fun requestStop()        = sendIntent(Event.Stop)
    fun requestPosition(position: Long) = sendIntent(Event.LongValue(position))

    // ========================== Intent Handling ==========================

    override fun handleIntent(intent: Event) {
        viewModelScope.launch {
            when (intent) {
                is Event.Height                  -> emitEffect(UiEvent.IntEvent(intent.value))
                Event.Dismiss                -> emitEffect(UiEvent.Dismiss)
                is Event.LongValue                 -> updateState {
                    it.copy(playbackPosition = intent.value.toInt())
                }
                is Event.Enabled    -> updateState {
                    it.copy(isLanguageMode = intent.enabled)
                }
                is Event.FloatRatio                ->
                    emitEffect(UiEvent.FloatEvent(intent.value))
                is Event.SeekBy      -> {
                    PlayerSeeker.seek(intent.seekTimeMs)
                    // The position is clamped at 0. For example, at 3000 ms, seeking by -5000 ms
                    // gives 0, not -2000.
                    val playbackPosition = (currentState.playbackPosition + intent.seekTimeMs)
                        .coerceAtLeast(0)
                    // The state is not written here. It is updated through a separate LongValue
                    // intent.
                    requestPosition(playbackPosition.toLong())
                }
                is Event.SeekTo      -> {
                    PlayerCommands.setPlaybackMode(intent.time)
                    requestPosition(intent.time.toLong())
                }
                is Event.RepeatStart              -> RepeatStartTimeWriter.write(intent.startTime)
                is Event.RepeatEnd              -> RepeatEndTimeWriter.write(intent.endTime)
                Event.Skip                       -> {
                    emitEffect(UiEvent.Skip)
                    PlayerReset.reset()
                }
                is Event.RepeatRange ->
                    RepeatRangeWriter.write(intent.startTime, intent.endTime)
                Event.Stop            -> {
                    PlayerPauser.pause()
                    updateState { it.copy(playbackPosition = 0) }
                }
                is Event.MoveToRepeatStart      -> {
                    PlayerCommands.setPlaybackMode(intent.repeatStartTime)
                    updateState { it.copy(playbackPosition = intent.repeatStartTime) }
                }
                Event.RefreshPlayer      -> PlayerRefresher.refreshPlayer()
                is Event.AdjustCountStep            -> CountStepUpdater.updateStep(intent.adjustMs)
                is Event.AdjustCacheLimit      -> CacheLimitUpdater.updateCacheLimit(intent.adjustMs)
                // The decrease starts repeat a -100 step and the increase starts repeat a +100
                // step. The helpers' names do not say which sign they use.
                Event.CountStepDecreaseStart -> performAfterDelay { stopAdPlaybackBackward() }
                // All four Stop events cancel the same shared job, so any of them ends whichever
                // repeat is active.
                Event.CountStepDecreaseStop -> cancelTimerJob()
                Event.CountStepIncreaseStart -> performAfterDelay { startAdPlaybackBackward() }
                Event.CountStepIncreaseStop -> cancelTimerJob()
                Event.CacheLimitDecreaseStart -> performAfterDelay { stopAdPlaybackForward() }
                Event.CacheLimitDecreaseStop -> cancelTimerJob()
                Event.CacheLimitIncreaseStart -> performAfterDelay { startAdPlaybackForward() }
                Event.CacheLimitIncreaseStop -> cancelTimerJob()
                is Event.SetHasLyrics           -> updateState {
                    it.copy(hasLyrics = intent.hasLyrics)
                }
                Event.CheckInterstitial      -> {
                    // Paid users never get an interstitial. If the cool time has passed, a removal
                    // is still counted and the last-shown time is reset, so the cool time restarts
                    // as if an ad had been shown.
                    val logged = isPaidUser(Unit)
                    val shouldShow = isInterstitialCoolTimePassed.shouldShowAd(Unit)
                    when {
                        !logged -> {
                            if (shouldShow && MaxAdManager.isReady(adState)) {
                                // 광고 표시
                                observeRewardEvents()
                                emitEffect(UiEvent.ShowInterstitialAd(adState))
                            } else {
                                // 광고 안 붙음
                                emitEffect(UiEvent.ResumePlayback)
                            }
                        }

                        else -> {
                            // ★ VIP 유저
                            if (shouldShow) {
                                increaseAdRemoveCount.updateCount(1)
                                // 시간 갱신
                                buttonPoolSetLastShown()
                            }

                            emitEffect(UiEvent.ResumePlayback)
                        }
                    }
                }
                // Paid status and ad policy are checked again at load time, because they may have
                // changed since LoadBanner. If the paid check throws, the banner is hidden and the
                // crash is avoided.
                Event.BannerLoaded -> runCatching { isPaidUser(Unit) }.fold(
                    onSuccess = { logged ->
                        if (!logged && !adPolicy.updateVisibility()) {
                            sendIntent(Event.ShowBanner)
                        } else {
                            sendIntent(Event.RemoveAd)
                        }
                    },
                    onFailure = { e ->
                        updateState {
                            it.copy(isBottomBannerVisible = false)
                        }
                        e.printStackTrace()
                    }
                )
                Event.RemoveAd -> {
                    // The removal is counted only once for the life of this ViewModel. A repeated
                    // RemoveAd, from a reward, the paid check or the policy, only stops refresh
                    // and hides the banner.
                    if (!currentState.isBannerRemovalTracked) {
                        increaseAdRemoveCount.updateCount(1)
                        updateState { it.copy(isBannerRemovalTracked = true) }
                    }
                    // Auto refresh is stopped so that a hidden banner does not keep reloading.
                    MaxAdManager.stopAutoRefresh(bannerText)
                    updateState { it.copy(isBottomBannerVisible = false) }
                }
                Event.ShowBanner              -> {
                    emitEffect(UiEvent.ShowBottomBanner(bannerText))
                    MaxAdManager.startAutoRefresh(bannerText)
                    updateState { it.copy(isBottomBannerVisible = true) }
                }
                // This only starts a load. The banner becomes visible later, through
                // LoadSucceeded, then BannerLoaded, then ShowBanner.
                Event.LoadBanner -> runCatching { isPaidUser(Unit) }.fold(
                    onSuccess = { logged ->
                        if (!logged && !adPolicy.updateVisibility()) {
                            // 광고 붙여야되는 상황
                            MaxAdManager.loadAd2(bannerText)
                        } else {
                            sendIntent(Event.RemoveAd)
                        }
                    },
                    onFailure = { e ->
                        updateState {
                            it.copy(isBottomBannerVisible = false)
                        }
                        e.printStackTrace()
                    }
                )
                Event.BannerLoadFailed     -> updateState {
                    it.copy(isBottomBannerVisible = false)
                }
                Event.StartBannerAutoRefresh               -> MaxAdManager.startAutoRefresh(bannerText)
                Event.StopBannerAutoRefresh                  -> MaxAdManager.stopAutoRefresh(bannerText)
                Event.Confirm                 -> emitEffect(UiEvent.Confirm)
                Event.ResumePlayback                     -> emitEffect(UiEvent.ResumePlayback)
            }
        }
    }


    // ========================== Reducer Helpers ==========================

    fun checkPlaybackState() {
        viewModelScope.launch {
            // The order matters. Paid status wins over policy. A banner that is already visible
            // only restarts its refresh instead of loading again.
            when {
                isPaidUser(Unit) -> sendIntent(Event.RemoveAd)
                adPolicy.updateVisibility() -> sendIntent(Event.RemoveAd)
                currentState.isBottomBannerVisible -> sendIntent(Event.StartBannerAutoRefresh)
                else -> sendIntent(Event.LoadBanner)
            }
        }
    }

    /**
     * Stores the time in epoch milliseconds. This is the same clock that handleInterstitialClosed
     * uses for the cool time.
     */
    private fun buttonPoolSetLastShown() {
        adPreferenceRepo.setLastShown(System.currentTimeMillis())
    }

    /**
     * Runs the action at once and then every intervalTime ms until cancelled. For example, holding
     * a button for about 1 s at the default 100 ms gives about 10 steps of ±100, so roughly ±1000
     * in total.
     */
    fun performAfterDelay(intervalTime: Long = 100L, action: () -> Unit) {
        cancelTimerJob()
        intervalJob = viewModelScope.launch {
            while (isActive) {
                action()
                delay(intervalTime)
            }
        }
    }

    fun cancelTimerJob() { intervalJob.cancel() }

    private fun stopAdPlaybackBackward() { CountStepUpdater.updateStep(-100) }
    private fun startAdPlaybackBackward() { CountStepUpdater.updateStep(100) }
    private fun stopAdPlaybackForward() { CacheLimitUpdater.updateCacheLimit(-100) }
    private fun startAdPlaybackForward() { CacheLimitUpdater.updateCacheLimit(100) }

    fun cancelRewardJob() {
        rewardEventJob.cancel()
    }

    private fun observeBannerEvents() {
        // The earlier collector is cancelled so that banner events are never handled twice.
        bannerEventJob.cancel()
        bannerEventJob = viewModelScope.launch {
            MaxAdManager.getAdTypes()
                .filter { it.adKey == bannerText }
                .collect { handleBannerEvent(it) }
        }
    }

    fun observeRewardEvents() {
        // The earlier collector is cancelled so that one show is never handled by two collectors.
        rewardEventJob.cancel()
        rewardEventJob = viewModelScope.launch {
            MaxAdManager.getAdTypes()
                .filter { it.adKey == adState }
                .collect { handleInterstitialEvent(it) }
        }
    }

    /**
     * Closing the ad starts the cool time and stops listening for interstitial events. Confirm or
     * ResumePlayback then follows, depending on adPolicy.shouldShowAd().
     */
    fun handleInterstitialClosed() {
        val currentTime = System.currentTimeMillis()
        adPreferenceRepo.setLastShown(currentTime)
        cancelRewardJob()

        if (adPolicy.shouldShowAd()) {
            sendIntent(Event.Confirm)
        } else {
            sendIntent(Event.ResumePlayback)
        }
    }

    fun handleInterstitialShowFailed(event: AdEvent3.ShowFailed) {
        Analytics.log(
            AnalyticsEvent.ItstPlaybackShowFail(
                "a2_itst_playback_show_fail",
                event.error.message,
                event.info.adUnitId
            )
        )
        // A failed show stops listening and resumes playback, so playback does not wait for a
        // Closed event.
        cancelRewardJob()
        sendIntent(Event.ResumePlayback)
    }

    fun handleInterstitialShowSucceeded(event: AdEvent3.ShowSucceeded) {
        Analytics.log(AnalyticsEvent.ItstPlaybackShowSuccess("a2_itst_playback_show_succ", event.info.adUnitId))
        // Listening continues after this, because Closed is still expected and it resumes
        // playback.
        adPreferenceRepo.recordInterstitialShown() // 전면 광고 노출 기록
    }

    /**
     * Only ShowSucceeded, ShowFailed and Closed act here. Every other event is ignored on purpose.
     */
    fun handleInterstitialEvent(event: AdEvent3) {
        when (event) {
            is AdEvent3.ShowSucceeded -> handleInterstitialShowSucceeded(event)
            is AdEvent3.ShowFailed -> handleInterstitialShowFailed(event)
            is AdEvent3.Closed -> handleInterstitialClosed()
            is AdEvent3.LoadFailed, is AdEvent3.LoadTried,
            is AdEvent3.LoadSucceeded, is AdEvent3.Displayed,
            is AdEvent3.Hidden, is AdEvent3.Expanded,
            is AdEvent3.Collapsed, is AdEvent3.Clicked -> Unit
            is AdEvent3.RewardEarned -> Unit
        }
    }

    /**
     * Only the load events drive the banner. Display and click events are ignored.
     */
    private fun handleBannerEvent(event: AdEvent3) {
        when (event) {
            is AdEvent3.LoadTried -> handlePlayLoadTried()
            is AdEvent3.LoadSucceeded -> handlePlayLoadSucceeded(event)
            is AdEvent3.LoadFailed -> handlePlayLoadFailed(event)
            is AdEvent3.Displayed, is AdEvent3.Hidden,
            is AdEvent3.ShowFailed, is AdEvent3.ShowSucceeded,
            is AdEvent3.Expanded, is AdEvent3.Collapsed,
            is AdEvent3.Closed, is AdEvent3.Clicked -> Unit
            is AdEvent3.RewardEarned -> Unit
        }
    }

    private fun handlePlayLoadSucceeded(event: AdEvent3.LoadSucceeded) {
        val ad_unit_id = event.info.adUnitId
        Analytics.log(AnalyticsEvent.PlayLoadSucc("a4_ban_play_load_succ", ad_unit_id))
        sendIntent(Event.BannerLoaded)
    }

    private fun handlePlayLoadTried() {
        Analytics.log("a4_ban_play_load_try")
    }

    private fun handlePlayLoadFailed(event: AdEvent3.LoadFailed) {
        val ad_unit_id = event.info.adUnitId
        Analytics.log(AnalyticsEvent.PlayLoadFail("a4_ban_play_load_fail", ad_unit_id))
        sendIntent(Event.BannerLoadFailed)
    }

    override fun onCleared() {
        super.onCleared()
        bannerEventJob.cancel()
        rewardEventJob.cancel()
        intervalJob.cancel()
        // Releases the banner controller created by this ViewModel.
        MaxAdManager.destroy(bannerText)
    }

    init {
        // 배너 광고 이벤트 감지를 시작합니다.
        observeBannerEvents()

        // 광고 제거 리워드의 'RewardEarned' 이벤트를 감시합니다.
        viewModelScope.launch {
            // The match is by the reward ad's unit id, not by a controller key. Any reward from
            // that unit removes ads. This collector is not kept in a field and ends only with
            // viewModelScope.
            MaxAdManager.getAdTypes()
                .filterIsInstance<AdEvent3.RewardEarned>()
                .filter { it.adKey.adUnitId == context.getString(R.string.max_ad_removal_reward) }
                // 보상을 받으면 광고 제거 처리를 합니다.
                .collect { sendIntent(Event.RemoveAd) }
        }
    }

    companion object
}
