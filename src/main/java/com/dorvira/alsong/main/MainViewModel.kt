package com.dorvira.alsong.main

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import com.dorvira.altoolslogin.AltoolsLoginManager
import com.dorvira.altoolslogin.domain.entity.LoginResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.AdEligibilityUseCase
import unnamed.MaxAdEvent
import unnamed.AdPreferenceGate
import unnamed.AdPreferenceRepository
import unnamed.BannerAd
import unnamed.CarConnectionStateRepository
import unnamed.CountUpdater
import unnamed.GetPaidUserFlowUseCase
import unnamed.InterstitialAd
import unnamed.IsPaidUserUseCase
import unnamed.MaxAdManager
import unnamed.MrecAd
import unnamed.OptionData
import unnamed.Prefs
import unnamed.SurveyOpenUseCase

/**
 * View model of MainActivity. Every screen call becomes a MainEvent, which EventHandlerContinuation
 * applies to the state and answers with MainEffects.
 */
class MainViewModel(
    private val savedStateHandle: SavedStateHandle,
    val adConfig: OptionData,
    val context: Context,
    val adEligibilityUseCase: AdEligibilityUseCase,
    val surveyOpenUseCase: SurveyOpenUseCase,
    val isPaidUserUseCase: IsPaidUserUseCase,
    val countUpdater: CountUpdater,
    private val adPreferenceGate: AdPreferenceGate,
    private val adPreferenceRepo: AdPreferenceRepository,
    private val appUpdateRequirement: CarConnectionStateRepository,
    private val getPaidUserFlowUseCase: GetPaidUserFlowUseCase,
) : ViewModel() {

    enum class AdPlacement { Intro, BottomBanner }

    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    private val effectChannel = Channel<MainEffect>(Channel.BUFFERED)
    val effect: Flow<MainEffect> = effectChannel.receiveAsFlow()

    val bannerAd = BannerAd(context.getString(R.string.max_bototm_banner))
    val mrecAd = MrecAd(context.getString(R.string.max_exit_mrec))
    val introAd = InterstitialAd(context.getString(R.string.max_intro_interstitial))

    val loginNavigator = AltoolsLoginManager.getInstance().SessionV2()

    var loginJob: Job? = null
    var deferred: CompletableDeferred<Unit>? = null
    private var refreshJob: Job? = null
    private var initialized = false

    fun updateState(block: MainUiState.() -> MainUiState) {
        _uiState.value = _uiState.value.block()
    }

    suspend fun sendEffect(effect: MainEffect) {
        effectChannel.send(effect)
    }

    suspend fun handleEvent(event: MainEvent) {
        EventHandlerContinuation(event, this).run()
    }

    private fun launchEvent(event: MainEvent) {
        viewModelScope.launch { handleEvent(event) }
    }

    fun initialize() {
        if (initialized) return
        initialized = true
        // A login started from the logged-out dialog reports back here; the screen refreshes then.
        loginNavigator.registerLoginCallback(savedStateHandle, object : AltoolsLoginManager.OnLoginResult {
            override fun onResult(loginResult: LoginResult) {
                refresh()
            }
        })
        viewModelScope.launch {
            getPaidUserFlowUseCase(Unit).collect { FlagUpdateContinuation(this@MainViewModel).run(it) }
        }
        // The analytics user id follows the login.
        viewModelScope.launch { loginNavigator.altoolsUserDataState().collect(LoginStateCollector) }
        // The intro and exit ads' own events: a finished intro load ends its wait early, the exit ad's load result shows or finishes (handleAdEvent).
        viewModelScope.launch { MaxAdManager.getAdTypes().filter { it.ad == introAd || it.ad == mrecAd }.collect(ForwardingCollector(this@MainViewModel)) }
        // The activity answers with its restart extra (checkRestart), which picks the ad types.
        viewModelScope.launch { sendEffect(MainEffect.RestartApp.INSTANCE) }
    }

    fun checkRestart(isRestarting: Boolean) {
        launchEvent(MainEvent.HandleAdTypeRequest(isRestarting))
    }

    suspend fun updateFlag(flag: Boolean) {
        handleEvent(MainEvent.UpdateAdState(flag))
    }

    suspend fun handleAdEvent(state: MaxAdEvent) {
        // The exit ad's load after back at the root (not its refreshes while it shows): loaded, it shows; failed, the app ends.
        if (state.ad == mrecAd) {
            if (!uiState.value.isExitAdDialogShown) when (state) {
                is MaxAdEvent.Loaded -> handleEvent(MainEvent.LoadChart.INSTANCE)
                is MaxAdEvent.LoadFailed -> handleEvent(MainEvent.FinishActivity(true))
                else -> Unit
            }
            return
        }
        when (state) {
            // A finished load, good or bad, ends the intro ad's wait early.
            is MaxAdEvent.Loaded, is MaxAdEvent.LoadFailed -> deferred?.complete(Unit)
            else -> Unit
        }
    }

    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            handleEvent(MainEvent.UpdateAdRemoveDayState(adPreferenceGate.updateVisibility()))
            handleEvent(MainEvent.BackPressed.INSTANCE)
        }
    }

    fun cancelPendingRefresh() {
        refreshJob?.cancel()
        refreshJob = null
    }

    fun onActivityPaused() {
        launchEvent(MainEvent.CloseMenu.INSTANCE)
    }

    fun setTitle(title: String) {
        launchEvent(MainEvent.UpdateToolbarTitle(title))
    }

    fun onTabSelected(position: Int) {
        launchEvent(MainEvent.SelectTab(position))
    }

    fun onAppBarCollapsed(isCollapsed: Boolean) {
        launchEvent(MainEvent.UpdateAppBarCollapseState(isCollapsed))
    }

    fun onRemoveAdBannerClosed() {
        launchEvent(MainEvent.UpdateBannerRemovalTracked(true))
    }

    fun onAppUpdateChecked() {
        // Until the update check has passed, back at the root only opens the two-second window.
        launchEvent(MainEvent.OpenMenu.INSTANCE)
    }

    fun onBackPressedAtRoot() {
        viewModelScope.launch {
            // A second back inside the two-second window ends the app.
            if (uiState.value.isBackPressed) {
                handleEvent(MainEvent.FinishActivity(true))
            } else {
                handleEvent(MainEvent.ClickLogin.INSTANCE)
            }
        }
    }

    fun onExitConfirmed() {
        launchEvent(MainEvent.FinishActivity(true))
    }

    fun onExitAdDialogDismissed() {
        launchEvent(MainEvent.RequestIntroAd.INSTANCE)
    }

    fun onSurveyDialogExitButtonClicked() {
        launchEvent(MainEvent.FinishActivity(true))
    }

    fun onSurveyDialogSurveyButtonClicked() {
        launchEvent(MainEvent.ClickHome.INSTANCE)
    }

    fun onSurveyDialogBackPressed() = Unit

    fun onLoginClicked() {
        launchEvent(MainEvent.OpenLoginPage.INSTANCE)
    }

    fun onLibraryUpdated() {
        // The current tab is shown again, and the other tabs are hidden.
        launchEvent(MainEvent.RequestExitAd.INSTANCE)
    }

    suspend fun loadBottomBanner() {
        ConditionalEventContinuation(this).run()
    }

    suspend fun loadAdPlacement(placement: AdPlacement) {
        // No ad for this placement: the intro is marked not shown and the banner is hidden.
        when (placement) {
            AdPlacement.Intro -> handleEvent(MainEvent.UpdateIntroAdShow(false))
            AdPlacement.BottomBanner -> handleEvent(MainEvent.ClickSearch.INSTANCE)
        }
    }

    suspend fun setAdPlacement(placement: AdPlacement) {
        when (placement) {
            AdPlacement.Intro -> handleEvent(MainEvent.ClickBottomBanner.INSTANCE)
            AdPlacement.BottomBanner -> handleEvent(MainEvent.RequestMrecAd.INSTANCE)
        }
    }

    fun shouldShowIntro(isFirstRun: Boolean): Boolean =
        // The splash screen leaves "startappinstance" set when the intro ad should follow it.
        !isFirstRun && Prefs.getBooleanPref(context, "startappinstance", false)
}

/**
 * State of the main screen. shouldReload mirrors isPaidUser; showAdRemoveDialog is the ad-removal
 * day.
 */
data class MainUiState(
    val shouldReload: Boolean = false,
    val isExitAdDialogShown: Boolean = false,
    val pauseIntroAd: Boolean = false,
    val currentTabIndex: Int = 0,
    val shouldSkipIntro: Boolean = false,
    val isIntroAdShow: Boolean = false,
    val showAdRemoveDialog: Boolean = false,
    val isBottomBannerLoading: Boolean = false,
    val isBottomBannerVisible: Boolean = false,
    val isMainComposeLoaded: Boolean = false,
    val isBackPressed: Boolean = false,
    val isAppBarCollapsed: Boolean = false,
    val toolbarTitle: String = "",
) {
    val title: String get() = toolbarTitle
    val isBannerAdVisible: Boolean get() = isBottomBannerVisible
    val isRemoveAdMenuVisible: Boolean get() = !showAdRemoveDialog
    val isRemoveAdBannerVisible: Boolean get() = !shouldReload && !shouldSkipIntro
}
