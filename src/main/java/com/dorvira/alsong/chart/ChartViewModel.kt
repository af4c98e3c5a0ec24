/*
 * Drives the chart screen's banner ad as an intent-driven state machine. Ad events from
 * MaxAdManager for this view model's banner are turned into ChartBannerAction intents through
 * sendIntent. processIntent then turns each intent into a state copy, an auto-refresh start or
 * stop, an effect, or further intents. A second collector turns a reward from the ad-removal unit
 * into RefreshBanner. Paid status and adPolicy.updateVisibility decide whether a loaded or reset
 * banner is suppressed, shown with refresh, or held back while the YouTube search view is visible.
 * onCleared cancels the event observer and destroys the banner.
 */
package com.dorvira.alsong.chart

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import unnamed.MaxAdEvent as AdEvent
import unnamed.AdPreferenceGate
import unnamed.Analytics
import unnamed.AdEvent as AnalyticsEvent
import unnamed.BannerAd
import unnamed.BannerState
import unnamed.BaseViewModel
import unnamed.ChartState
import unnamed.CountUpdater
import unnamed.IsPaidUserUseCase
import unnamed.MaxAdManager

class ChartViewModel(
    private val appContext: Context,
    private val isPaidUser: IsPaidUserUseCase,
    private val increaseAdRemoveCount: CountUpdater,
    private val adPolicy: AdPreferenceGate
) : BaseViewModel<ChartState, ChartEffect, ChartBannerAction>(ChartState()) {
    
    /**
     * This BannerAd is the one banner the class loads, refreshes and destroys; observeAdState
     * matches incoming events against it with ==.
     */
    private val bannerText = BannerAd(appContext.getString(R.string.max_bototm_banner))
    /**
     * Starts as an already-cancelled Job, so the first observeAdState call can cancel it without a
     * null check.
     */
    private var observeJob: Job = Job().apply { cancel() }

    init {
        observeAdState()
        viewModelScope.launch {
            // A reward from the ad-removal ad hides the banner
            MaxAdManager.getAdTypes().filterIsInstance<AdEvent.RewardEarned>()
                .filter { it.ad.unitId == appContext.getString(R.string.max_ad_removal_reward) }
                .collect {
                    // Takes the same path as a paid user: the removal is counted once, refresh
                    // stops and the bottom banner is hidden.
                    sendIntent(ChartBannerAction.RefreshBanner.INSTANCE)
                }
        }
    }

    fun onYoutubeViewShown() {
        sendIntent(ChartBannerAction.HandleYoutubeSearchShow.INSTANCE)
    }

    override fun handleIntent(intent: ChartBannerAction) {
        processIntent(intent)
    }

    /**
     * Calling this again cancels the earlier collector first, so only one collection of banner
     * events runs; events for any other ad are dropped by the filter.
     */
    fun observeAdState() {
        observeJob.cancel()
        observeJob = viewModelScope.launch {
            MaxAdManager.getAdTypes()
                .filter { it.ad == bannerText }
                .collect {
                    handleEvent(it)
                }
        }
    }

    /**
     * Each intent is handled in a new coroutine in viewModelScope; intents sent from a branch go
     * back through sendIntent instead of being handled inline.
     */
    fun processIntent(intent: ChartBannerAction) {
        viewModelScope.launch {
            when (intent) {
                // After a load, paid users or a policy returning true get RefreshBanner; while the
                // search view is visible, ShowTopBanner plus ShowBottomBanner hide the banner and
                // stop refresh; otherwise the banner is shown with refresh.
                ChartBannerAction.DisableRefreshBanner.INSTANCE -> {
                    runCatching {
                        isPaidUser(Unit)
                    }.onSuccess { isPaid ->
                        if (isPaid || adPolicy.updateVisibility()) {
                            sendIntent(ChartBannerAction.RefreshBanner.INSTANCE)
                        } else if (currentState.isYoutubeSearchViewVisible) {
                            sendIntent(ChartBannerAction.ShowTopBanner.INSTANCE)
                            sendIntent(ChartBannerAction.ShowBottomBanner.INSTANCE)
                        } else {
                            sendIntent(ChartBannerAction.EnableRefreshBanner.INSTANCE)
                        }
                    }.onFailure { error ->
                        updateState { it.copy(isBottomBannerVisible = false) }
                        // If the paid check throws, the bottom banner stays hidden and the error
                        // is only printed, so no further intent is sent.
                        error.printStackTrace()
                    }
                }

                ChartBannerAction.RefreshBanner.INSTANCE -> {
                    // The flag limits the counter to one increase of 1 per view model, even when
                    // RefreshBanner arrives repeatedly from rewards and policy checks.
                    if (currentState.isBannerRemovalTracked.not()) {
                        increaseAdRemoveCount.updateCount(1)
                        updateState { it.copy(isBannerRemovalTracked = true) }
                    }

                    MaxAdManager.stopAutoRefresh(bannerText)
                    updateState { state ->
                        state.copy(isBottomBannerVisible = false)
                    }
                }

                // The ShowBanner effect is emitted before refresh starts and before the state
                // marks the bottom banner visible.
                ChartBannerAction.EnableRefreshBanner.INSTANCE -> {
                    emitEffect(ChartEffect.ShowBanner(bannerText))
                    MaxAdManager.startAutoRefresh(bannerText)
                    updateState { state ->
                        state.copy(isBottomBannerVisible = true)
                    }
                }

                // Runs the same paid and policy check as DisableRefreshBanner, but the path that
                // is not suppressed loads the ad instead of showing it; a later Loaded event then
                // leads to DisableRefreshBanner.
                ChartBannerAction.ResetBannerState.INSTANCE -> {
                    runCatching {
                        isPaidUser(Unit)
                    }.onSuccess { isPaid ->
                        if (isPaid || adPolicy.updateVisibility()) {
                            sendIntent(ChartBannerAction.RefreshBanner.INSTANCE)
                        } else {
                            MaxAdManager.loadAd(bannerText)
                        }
                    }.onFailure { error ->
                        updateState { it.copy(isBottomBannerVisible = false) }
                        error.printStackTrace()
                    }
                }

                // Only clears isBottomBannerVisible; it leaves refresh and effects alone.
                ChartBannerAction.ShowTopBanner.INSTANCE -> {
                    updateState { state -> state.copy(isBottomBannerVisible = false) }
                }

                // Resumes auto-refresh without touching state; refreshAdState sends this when the
                // bottom banner is already visible.
                ChartBannerAction.HideTopBanner.INSTANCE -> {
                    MaxAdManager.startAutoRefresh(bannerText)
                }

                // Only stops auto-refresh; together with ShowTopBanner it forms the hide-and-pause
                // step.
                ChartBannerAction.ShowBottomBanner.INSTANCE -> {
                    MaxAdManager.stopAutoRefresh(bannerText)
                }

                is ChartBannerAction.UpdateBannerState -> {
                    updateState { state ->
                        state.copy(bannerState = intent.state)
                    }
                }

                ChartBannerAction.HandleYoutubeSearchShow.INSTANCE -> {
                    // The flag is set before the hide intent, so a DisableRefreshBanner handled
                    // later sees the search view as visible and keeps the banner hidden.
                    updateState { currentState.copy(isYoutubeSearchViewVisible = true) }
                    sendIntent(ChartBannerAction.HideAndDisableRefreshBottomBanner.INSTANCE)
                }

                ChartBannerAction.HandleYoutubeSearchHide.INSTANCE -> {
                    updateState { currentState.copy(isYoutubeSearchViewVisible = false) }

                    // For example, LOAD_FAILED goes through ResetBannerState and reloads, and
                    // SHOW_SUCCEED goes through DisableRefreshBanner. LOADING does nothing,
                    // because the pending Loaded or LoadFailed event drives the next step.
                    when (currentState.bannerState) {
                        BannerState.IDLE, BannerState.LOAD_FAILED, BannerState.SHOW_FAILED -> {
                            sendIntent(ChartBannerAction.ResetBannerState.INSTANCE)
                        }

                        BannerState.LOAD_SUCCEED, BannerState.SHOW_SUCCEED -> {
                            sendIntent(ChartBannerAction.DisableRefreshBanner.INSTANCE)
                        }

                        BannerState.LOADING -> {}
                    }
                }

                ChartBannerAction.HideAndDisableRefreshBottomBanner.INSTANCE -> {
                    sendIntent(ChartBannerAction.ShowTopBanner.INSTANCE)
                    sendIntent(ChartBannerAction.ShowBottomBanner.INSTANCE)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The observer is cancelled before the banner is destroyed, so no event for the destroyed
        // banner reaches handleEvent.
        observeJob.cancel()
        MaxAdManager.destroy(bannerText)
    }
    
    fun onBannerRetry() {
        // ShowBottomBanner only stops auto-refresh on the banner.
        sendIntent(ChartBannerAction.ShowBottomBanner.INSTANCE)
    }

    fun refreshAdState() {
        // The policy is checked first: true suppresses the banner. Otherwise a visible banner
        // resumes refresh, and a hidden one goes through ResetBannerState, which rechecks paid
        // status and reloads.
        if (adPolicy.updateVisibility()) {
            sendIntent(ChartBannerAction.RefreshBanner.INSTANCE)
        } else if (currentState.isBottomBannerVisible) {
            sendIntent(ChartBannerAction.HideTopBanner.INSTANCE)
        } else {
            sendIntent(ChartBannerAction.ResetBannerState.INSTANCE)
        }
    }

    private fun handleEvent(event: AdEvent) {
        // Only load and display events lead to an intent; every other event kind falls into an
        // empty branch.
        when (event) {
            is AdEvent.Expired -> {}
            is AdEvent.Revenue -> {}
            is AdEvent.Hidden -> {}
            is AdEvent.Collapsed -> {}
            is AdEvent.Clicked -> {}
            is AdEvent.Expanded -> {}
            is AdEvent.LoadTry -> onLoadStarted()
            is AdEvent.Loaded -> onLoadSucceeded(event)
            is AdEvent.LoadFailed -> onLoadFailed(event)
            is AdEvent.RewardEarned -> {}
            is AdEvent.Displayed -> onShowSucceeded(event)
            is AdEvent.DisplayFailed -> onShowFailed(event)
        }
    }

    fun onShowFailed(event: AdEvent.DisplayFailed) {
        // Records SHOW_FAILED and hides the bottom banner; a later HandleYoutubeSearchHide sees
        // SHOW_FAILED and reloads through ResetBannerState.
        sendIntent(ChartBannerAction.UpdateBannerState(BannerState.SHOW_FAILED))
        sendIntent(ChartBannerAction.ShowTopBanner.INSTANCE)
    }

    fun onShowSucceeded(event: AdEvent.Displayed) {
        sendIntent(ChartBannerAction.UpdateBannerState(BannerState.SHOW_SUCCEED))
    }

    fun onLoadFailed(event: AdEvent.LoadFailed) {
        // Logs the load error's code with the event name before hiding the banner and recording
        // LOAD_FAILED.
        Analytics.logAdEvent(AnalyticsEvent.AdLoadFail("a9_ban_chart_load_fail", event.error.code))
        sendIntent(ChartBannerAction.ShowTopBanner.INSTANCE)
        sendIntent(ChartBannerAction.UpdateBannerState(BannerState.LOAD_FAILED))
    }

    fun onLoadStarted() {
        Analytics.logEvent("a9_ban_chart_load_try")
        // LOADING makes HandleYoutubeSearchHide wait for the outcome instead of starting another
        // load.
        sendIntent(ChartBannerAction.UpdateBannerState(BannerState.LOADING))
    }

    fun onLoadSucceeded(event: AdEvent.Loaded) {
        Analytics.logAdEvent(AnalyticsEvent.AdLoadSuccess("a9_ban_chart_load_succ", event.info.networkName))
        // DisableRefreshBanner is sent before LOAD_SUCCEED is recorded, so the decision to show or
        // suppress does not depend on bannerState.
        sendIntent(ChartBannerAction.DisableRefreshBanner.INSTANCE)
        sendIntent(ChartBannerAction.UpdateBannerState(BannerState.LOAD_SUCCEED))
    }

    fun onYoutubeViewHidden() {
        sendIntent(ChartBannerAction.HandleYoutubeSearchHide.INSTANCE)
    }
}
