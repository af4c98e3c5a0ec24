/*
 * Builds one screen state from four sources: removed-ad count text, a premium banner flag, the
 * ad-removal purchase state and the login user data. These are merged into a single UiState
 * StateFlow, and one-shot navigation events go out through a channel. The init block wires the
 * inputs: it registers a login callback, streams purchases from billingSession into purchaseState,
 * and collects ad events that can set the banner flag. onCleared cancels the ad-event job and
 * unregisters the callback. The count text stays empty until refreshRemovedAdCountText runs, and
 * the banner flag changes only through refreshPremiumBanner or a reward event.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.altoolslogin.AltoolsLoginManager
import com.dorvira.altoolslogin.AltoolsUserData
import com.dorvira.altoolslogin.domain.entity.LoginResult
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AdRemoveViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val isNetworkConnected: NetworkRequestHandler,
    private val getRemovedAdCount: RemovedAdCountUseCase,
    billingSessionManager: BillingSessionManager,
    private val clearRemovedAdCountIfFreeUser: ContinuationSubscriptionCheck,
    private val adPolicy: AdPreferenceGate,
) : ViewModel() {

    private val billingSession = billingSessionManager.accountManager
    private val loginSession = AltoolsLoginManager.getInstance().getSession()

    // init에서 이벤트 수집 Job으로 교체됨
    private var scopeJob: Job = Job()
        .also { it.cancel() }

    /**
     * The BUFFERED capacity lets send return without waiting for a collector until the buffer
     * fills. receiveAsFlow hands each event to only one collector, once.
     */
    private val navChannel = Channel<NavEvent>(Channel.BUFFERED)
    val eventFlow = navChannel.receiveAsFlow()

    private val userSessionFlow = loginSession.altoolsUserDataState2()
    private val removedAdCountText = kotlinx.coroutines.flow.MutableStateFlow("")
    /**
     * Seeded synchronously at construction, so uiState starts from the policy's current answer
     * before any refresh.
     */
    private val premiumBannerVisible = kotlinx.coroutines.flow.MutableStateFlow(adPolicy.updateVisibility())
    private val purchaseState = MutableStateFlow<Result>(Result.Unsubscribed)

    sealed class NavEvent {
        object NavToPlans : NavEvent()
        data class NavigateToSubscriptionManagement(val startDate: String?, val endDate: String?) :
            NavEvent()

        object NavToLogin : NavEvent()
        object NavToRemoveAds : NavEvent()
        object NavToPremium : NavEvent()
        object NavToSubscribe : NavEvent()
    }

    data class UiState(
        val removedAdCount: String = "",
        val startDate: String? = null,
        val endDate: String? = null,
        val plan: BillingPlan? = null,

        val loginViewVisible: Boolean = true,

        val isSubscribed: Boolean = false,
        val isPaidUser: Boolean = false,
        val isRemoveDay: Boolean = false,
        val isDuplicatedSubs: Boolean = false,
        val isNoSubs: Boolean = false,
        val isPremium: Boolean = false,
        val isLogin: Boolean = false,
        val userName: String = "",
        val altoolsUserData: AltoolsUserData = AltoolsUserData.NotLoggedIn
    )

    /**
     * Recomputes whenever any of the four flows emits. Eagerly starts collection at once in
     * viewModelScope, and UiState() is the value until the first combine. Example: Subscribed
     * purchase plus LoggedIn with premium true gives isPaidUser true, isDuplicatedSubs true and
     * isNoSubs false.
     */
    val uiState = combine(
        removedAdCountText,
        premiumBannerVisible,
        purchaseState,
        userSessionFlow,
    ) { removedAdCount, premiumBanner, purchase, userData ->
        val isSubscribed = purchase is Result.Subscribed
        val isRemoveDay = premiumBanner
        val isPremium = userData is AltoolsUserData.LoggedIn && userData.premium
        val isLogin = userData is AltoolsUserData.LoggedIn
        val isPaidUser = isSubscribed || isPremium

        /**
         * True when the default time zone ID is exactly "Asia/Seoul" or the user is logged in. For
         * example, "Asia/Tokyo" with NotLoggedIn gives false.
         */
        val loginViewVisible =
            TimeZone.getDefault().getID() == "Asia/Seoul" || userData is AltoolsUserData.LoggedIn

        /**
         * Dates and plan are filled only while the purchase is Subscribed. Any other purchase
         * state leaves them null.
         */
        val failure = purchase as? Result.Subscribed

        val userName = if (userData is AltoolsUserData.LoggedIn) userData.userName else ""

        UiState(
            isSubscribed = isSubscribed,
            isDuplicatedSubs = isSubscribed && isPremium,
            isNoSubs = !isSubscribed && !isPremium,

            startDate = failure?.startDate,
            endDate = failure?.endDate,
            plan = failure?.plan,
            removedAdCount = removedAdCount,
            isLogin = isLogin,
            userName = userName,
            loginViewVisible = loginViewVisible,
            isPaidUser = isPaidUser,
            isRemoveDay = isRemoveDay,
            isPremium = isPremium,

            altoolsUserData = userData
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UiState()
    )

    init {
        loginSession.registerLoginCallback2(savedStateHandle) {
            handleLoginResult(it)
        }

        viewModelScope.launch {
            // An error in this flow is printed and ends the collection, and purchaseState keeps
            // its last value. loadPurchaseState can still overwrite it later.
            billingSession.registerAccount(ProductId.AD_REMOVE.id)
                .catch { it.printStackTrace() }
                .collect { purchase -> purchaseState.value = purchase }
        }

        // The handle is kept so onCleared can cancel the ad-event collection explicitly.
        scopeJob = viewModelScope.launch {
            MaxAdManager.getAdTypes().collect {
                handleEvent(it)
            }
        }
    }

    private fun handleLoginResult(loginResult: LoginResult) {
        // Only Success is logged. Every other result is ignored.
        if (loginResult == LoginResult.Success) {
            Analytics.logEvent("login_success")
        }
    }

    /**
     * Only RewardEarned changes state; it forces the banner flag true until refreshPremiumBanner
     * recomputes it.
     */
    private fun handleEvent(event: MaxAdEvent) {
        when (event) {
            is MaxAdEvent.Clicked -> {}
            is MaxAdEvent.Collapsed -> {}
            is MaxAdEvent.DisplayFailed -> {}
            is MaxAdEvent.Displayed -> {}
            is MaxAdEvent.Expanded -> {}
            is MaxAdEvent.Expired -> {}
            is MaxAdEvent.Hidden -> {}
            is MaxAdEvent.LoadFailed -> {}
            is MaxAdEvent.LoadTry -> {}
            is MaxAdEvent.Loaded -> {}
            is MaxAdEvent.Revenue -> {}
            is MaxAdEvent.RewardEarned -> {
                premiumBannerVisible.value = true
            }
        }
    }

    /**
     * Replaces the flag with a fresh policy result, which overrides a true set earlier by a reward
     * event.
     */
    fun refreshPremiumBanner() {
        viewModelScope.launch {
            premiumBannerVisible.value = adPolicy.updateVisibility()
        }
    }

    fun refreshRemovedAdCountText() {
        viewModelScope.launch {
            // Calls the use case as an invokable with Unit, then formats the count before it
            // reaches uiState.
            val count = getRemovedAdCount(Unit)
            removedAdCountText.value = CountFormatter.format(count)
        }
    }

    override fun onCleared() {
        super.onCleared()
        scopeJob.cancel()
        // Pairs with the registerLoginCallback2 call in init, so the callback does not outlive
        // this ViewModel.
        loginSession.unregisterLoginCallback2()
    }

    /**
     * 구독 상태를 확인
     */
    suspend fun loadPurchaseState(productId: String) {
        // On failure the state falls back to Unsubscribed, which also clears dates and plan in
        // uiState. Callers must run this from a coroutine because it suspends.
        billingSession.requestPasswordReset(productId)
            .onFailure { throwable ->
                throwable.printStackTrace()
                purchaseState.value = Result.Unsubscribed
            }
            .onSuccess { purchase ->
                purchaseState.value = purchase
            }
    }

    fun clearRemovedAdCountIfFreeUser() {
        viewModelScope.launch {
            // Both calls run in order in one coroutine: logout2 completes before checkAdRemoval
            // starts.
            loginSession.logout2()
            clearRemovedAdCountIfFreeUser.checkAdRemoval(Unit)
        }
    }

    fun navigateToLogin() {
        viewModelScope.launch {
            navChannel.send(NavEvent.NavToLogin)
        }
    }

    fun onRemoveAdBannerClick() {
        Analytics.logEvent("my_page_remove_ad_banner_click")
        viewModelScope.launch {
            navChannel.send(NavEvent.NavToRemoveAds)
        }
    }

    fun navigateToSubscriptionManagement() {
        viewModelScope.launch {
            // Dates are read from uiState at send time, so they are null unless the purchase is
            // currently Subscribed.
            navChannel.send(
                NavEvent.NavigateToSubscriptionManagement(
                    uiState.value.startDate,
                    uiState.value.endDate
                )
            )
        }
    }

    fun onSubscribeClick() {
        viewModelScope.launch {
            // When connected, the click is logged and the event is NavToPlans. When not connected,
            // NavToSubscribe is sent without logging.
            val conn = isNetworkConnected(DataType.DATA_TYPE_UNDEFINED)

            if (conn) {
                Analytics.logEvent("iap_mypage_subscribe_click")
                navChannel.send(NavEvent.NavToPlans)
            } else {
                navChannel.send(NavEvent.NavToSubscribe)
            }
        }
    }

    fun stopLoginSession() {
        // Runs directly on the caller's thread, not inside viewModelScope.
        loginSession.login2()
    }

    fun navigateToPremium() {
        viewModelScope.launch {
            navChannel.send(NavEvent.NavToPremium)
        }
    }
}
