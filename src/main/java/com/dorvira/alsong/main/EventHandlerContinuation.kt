/*
 * Routes one MainEvent to its branch. Depending on the event, the branch changes the view model's
 * UI state through updateState, sends MainEffect values to the screen, starts, stops or loads ads
 * through MaxAdManager, or feeds another event back into the view model. Several branches chain:
 * RefreshContent ends in the survey dialog, in FinishActivity, or in handleAdState; ClickLogin
 * schedules ReloadList after two seconds; ClickMyMusic picks ClickSearch or DismissIntroAd. An
 * instance holds only its event and the view model, so all shared state, including loginJob and
 * deferred, lives on the view model.
 */
package com.dorvira.alsong.main

import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AdEligibilityUseCase
import unnamed.AppVersionInfo
import unnamed.DataType
import unnamed.ExitDialogType
import unnamed.MaxAdManager
import unnamed.NetworkRepositoryImpl
import unnamed.Prefs
import unnamed.SurveyOpenUseCase

class EventHandlerContinuation(
    private val event: MainEvent,
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        when (event) {
            is MainEvent.LoadChart -> {
                // shouldReload comes from UpdateAdState's isPaidUser, so while it is true no
                // exit-ad dialog opens and the MREC refresh is not started.
                if (viewModel.uiState.value.shouldReload) return
                viewModel.updateState { viewModel.uiState.value.copy(isExitAdDialogShown = true) }
                viewModel.sendEffect(MainEffect.ShowExitAdDialog(viewModel.mrecAd))
                MaxAdManager.startAutoRefresh(viewModel.mrecAd)
            }

            is MainEvent.BackPressed -> {
                // Banner auto-refresh resumes only while pauseIntroAd is false.
                if (!viewModel.uiState.value.pauseIntroAd) {
                    MaxAdManager.startAutoRefresh(viewModel.bannerAd)
                }
            }

            is MainEvent.FinishActivity -> {
                viewModel.sendEffect(MainEffect.FinishActivity(event.shouldSetTaskRemovedFlag))
            }

            is MainEvent.OpenLoginPage -> {
                viewModel.loginNavigator.login()
            }

            is MainEvent.SelectTab -> {
                // State and effect get the same position, so the stored currentTabIndex that
                // RequestExitAd re-sends matches what the screen shows.
                viewModel.updateState { copy(currentTabIndex = event.position) }
                viewModel.sendEffect(MainEffect.SelectTab(event.position))
            }

            is MainEvent.RefreshContent -> {
                // This one result is both the eligibility input and part of the count condition
                // below.
                val isAdDay = viewModel.isPaidUserUseCase(Unit)
                when (val result =
                    viewModel.adEligibilityUseCase.execute(AdEligibilityUseCase.Params(isAdDay))) {
                    is AdEligibilityUseCase.Outcome.Failure -> {
                        // A failed eligibility check finishes the activity with the flag set to
                        // true.
                        viewModel.sendEffect(MainEffect.FinishActivity(true))
                    }

                    is AdEligibilityUseCase.Outcome.Success -> {
                        val adDecision = result.exitDialogType
                        // The count goes up by one only if isAdDay is true and the outcome is
                        // NONE; for example, true with SURVEY leaves the count unchanged.
                        if (isAdDay && adDecision == ExitDialogType.NONE) {
                            viewModel.countUpdater.updateCount(1)
                        }
                        when (adDecision) {
                            ExitDialogType.SURVEY -> viewModel.sendEffect(MainEffect.ShowSurveyDialog.INSTANCE)
                            ExitDialogType.NONE -> viewModel.sendEffect(
                                MainEffect.FinishActivity(true)
                            )

                            // AD alone goes on to a network check before deciding between loading
                            // an ad and finishing.
                            ExitDialogType.AD -> handleAdState()
                        }
                    }
                }
            }

            is MainEvent.UpdateBannerRemovalTracked -> {
                viewModel.updateState { copy(shouldSkipIntro = event.isTracked) }
            }

            is MainEvent.UpdateIntroAdShow -> {
                viewModel.updateState { copy(isIntroAdShow = event.isShown) }
            }

            is MainEvent.ClickAdRemove -> {
                // MREC loading is skipped while showAdRemoveDialog is true, a flag that only
                // UpdateAdRemoveDayState sets here.
                if (viewModel.uiState.value.showAdRemoveDialog) return
                MaxAdManager.loadAd(viewModel.mrecAd)
            }

            is MainEvent.ClickMyMusic -> {
                // This makes the same choice as ConditionalEventContinuation, but in a new
                // viewModelScope coroutine, so run() does not wait for the follow-up event.
                viewModel.viewModelScope.launch {
                    if (viewModel.uiState.value.pauseIntroAd || viewModel.adConfig.isAdFree) {
                        viewModel.handleEvent(MainEvent.ClickSearch.INSTANCE)
                    } else {
                        viewModel.handleEvent(MainEvent.DismissIntroAd.INSTANCE)
                    }
                }
            }

            is MainEvent.ClickSearch -> {
                // The count bump and the loading flag apply only when no intro ad is showing; the
                // banner refresh is stopped and the banner hidden in either case.
                if (!viewModel.uiState.value.isIntroAdShow) {
                    viewModel.countUpdater.updateCount(1)
                    viewModel.updateState { copy(isBottomBannerLoading = true) }
                }
                MaxAdManager.stopAutoRefresh(viewModel.bannerAd)
                viewModel.updateState { copy(isBottomBannerVisible = false) }
            }

            is MainEvent.ClickHome -> {
                // The survey is recorded as opened before the browser effect with the survey URL
                // resource is sent.
                viewModel.surveyOpenUseCase.updateOpened(SurveyOpenUseCase.Params(isOpened = true))
                viewModel.sendEffect(MainEffect.OpenBrowser(R.string.survey_url))
            }

            is MainEvent.OpenMenu -> {
                viewModel.updateState { copy(isMainComposeLoaded = true) }
            }

            is MainEvent.RequestExitAd -> {
                // Re-sends the tab index stored by SelectTab so the screen selects that tab again.
                viewModel.sendEffect(MainEffect.SelectTab(viewModel.uiState.value.currentTabIndex))
            }

            is MainEvent.RequestAdLoad -> {
                // Clears the pause flag that ShowSplash sets, then dismisses the exit-ad dialog.
                viewModel.updateState { viewModel.uiState.value.copy(pauseIntroAd = false) }
                viewModel.sendEffect(MainEffect.DismissExitAdDialog.INSTANCE)
            }

            is MainEvent.RequestIntroAd -> {
                // Undoes LoadChart: clears isExitAdDialogShown and stops the MREC auto-refresh
                // that LoadChart started.
                viewModel.updateState { viewModel.uiState.value.copy(isExitAdDialogShown = false) }
                MaxAdManager.stopAutoRefresh(viewModel.mrecAd)
            }

            is MainEvent.RequestMrecAd -> {
                // The banner loads only while isBottomBannerLoading is false; ClickSearch and
                // UpdateBottomBannerLoadingState set that flag.
                if (!viewModel.uiState.value.isBottomBannerLoading) {
                    MaxAdManager.loadAd(viewModel.bannerAd)
                }
            }

            is MainEvent.ShowSplash -> {
                // Pausing the intro ad changes the paths that BackPressed, ClickMyMusic and
                // HandleAdTypeRequest take.
                viewModel.updateState { viewModel.uiState.value.copy(pauseIntroAd = true) }
                viewModel.sendEffect(MainEffect.ClearAdCache.INSTANCE)
            }

            is MainEvent.ClickLogin -> {
                // Once OpenMenu has set isMainComposeLoaded, this event runs the RefreshContent
                // flow; before that it sets isBackPressed, hides the exit-ad dialog and schedules
                // ReloadList.
                if (viewModel.uiState.value.isMainComposeLoaded) {
                    viewModel.handleEvent(MainEvent.RefreshContent.INSTANCE)
                } else {
                    viewModel.updateState { copy(isBackPressed = true) }
                    viewModel.sendEffect(MainEffect.HideExitAdDialog.INSTANCE)
                    // Cancelling the previous job first means a repeated event restarts the
                    // two-second timer instead of queueing several ReloadList dispatches.
                    viewModel.loginJob?.cancel()
                    // Clears the back-press flag again after two seconds
                    viewModel.loginJob = viewModel.viewModelScope.launch {
                        delay(2000)
                        viewModel.handleEvent(MainEvent.ReloadList.INSTANCE)
                    }
                }
            }

            is MainEvent.ReloadList -> {
                // Clears isBackPressed and so ends the window that ClickLogin opened.
                viewModel.updateState { copy(isBackPressed = false) }
            }

            is MainEvent.ClickBottomBanner -> {
                // The preference is set to false on every run, before the intro ad is checked.
                Prefs.putBooleanPref(viewModel.context, "startappinstance", false)
                if (MaxAdManager.isReady(viewModel.introAd)) {
                    viewModel.sendEffect(MainEffect.ShowIntroAd(viewModel.introAd))
                } else {
                    // Wait a limited time for the intro ad to finish loading
                    viewModel.deferred = CompletableDeferred()
                    // The deferred is stored on the view model, where JobAwaitContinuation also
                    // awaits it; the wait ends when it completes or when
                    // AppVersionInfo.timeoutMillis runs out, and a timeout just yields null.
                    withTimeoutOrNull(AppVersionInfo.timeoutMillis(viewModel.context)) {
                        viewModel.deferred?.await()
                    }
                    // Readiness is checked again however the wait ended, and loadBottomBanner is
                    // the fallback when the ad is still not ready.
                    if (MaxAdManager.isReady(viewModel.introAd)) {
                        viewModel.sendEffect(MainEffect.ShowIntroAd(viewModel.introAd))
                    } else {
                        viewModel.loadBottomBanner()
                    }
                }
                // This is set on every path, fallback included, and afterwards ClickSearch skips
                // its count bump and loading flag.
                viewModel.updateState { copy(isIntroAdShow = true) }
            }

            is MainEvent.CloseMenu -> {
                MaxAdManager.stopAutoRefresh(viewModel.bannerAd)
            }

            is MainEvent.DismissIntroAd -> {
                // Shows the banner, resumes its refresh and marks it visible; ClickSearch reverses
                // the last two.
                viewModel.sendEffect(MainEffect.ShowBottomBanner(viewModel.bannerAd))
                MaxAdManager.startAutoRefresh(viewModel.bannerAd)
                viewModel.updateState { copy(isBottomBannerVisible = true) }
            }

            is MainEvent.ClickBanner -> {
                viewModel.sendEffect(MainEffect.ShowLoginPage.INSTANCE)
            }

            is MainEvent.UpdateBottomBannerLoadingState -> {
                viewModel.updateState { copy(isBottomBannerLoading = event.isLoading) }
            }

            is MainEvent.ClickSongList -> {
                viewModel.sendEffect(MainEffect.ShowToast.INSTANCE)
            }

            is MainEvent.UpdateAdRemoveDayState -> {
                viewModel.updateState { copy(showAdRemoveDialog = event.isRemoveDay) }
            }

            is MainEvent.UpdateAppBarCollapseState -> {
                viewModel.updateState { copy(isAppBarCollapsed = event.isCollapsed) }
            }

            is MainEvent.HandleAdTypeRequest -> {
                // With the intro paused or an ad-free config, both placements go through
                // loadAdPlacement; otherwise the banner is set, and the intro only if
                // shouldShowIntro accepts isRestarting as isFirstRun.
                if (viewModel.uiState.value.pauseIntroAd || viewModel.adConfig.isAdFree) {
                    viewModel.loadAdPlacement(MainViewModel.AdPlacement.Intro)
                    viewModel.loadAdPlacement(MainViewModel.AdPlacement.BottomBanner)
                } else {
                    viewModel.setAdPlacement(MainViewModel.AdPlacement.BottomBanner)
                    if (viewModel.shouldShowIntro(isFirstRun = event.isRestarting))
                        viewModel.setAdPlacement(MainViewModel.AdPlacement.Intro)
                }
            }

            is MainEvent.UpdateAdState -> {
                // The paid-user flag is stored as shouldReload, which then makes LoadChart return
                // early.
                viewModel.updateState { copy(shouldReload = event.isPaidUser) }
                viewModel.sendEffect(MainEffect.HideBottomBanner.INSTANCE)
            }

            is MainEvent.UpdateToolbarTitle -> {
                viewModel.updateState { copy(toolbarTitle = event.title) }
            }

            is MainEvent.RequestBannerLoad -> {
                // Only marks the banner hidden; nothing is loaded here.
                viewModel.updateState { copy(isBottomBannerVisible = false) }
            }
        }
    }

    /**
     * Reached only for the AD outcome: a true result leads to ClickAdRemove, which loads the MREC
     * unless the remove dialog is up, and false finishes the activity.
     */
    private suspend fun handleAdState() {
        // A new repository is built from the view model's context on each call.
        val enabled = NetworkRepositoryImpl(viewModel.context).execute(DataType.DATA_TYPE_UNDEFINED)
        if (enabled) {
            viewModel.handleEvent(MainEvent.ClickAdRemove.INSTANCE)
        } else {
            viewModel.handleEvent(MainEvent.FinishActivity(true))
        }
    }
}
