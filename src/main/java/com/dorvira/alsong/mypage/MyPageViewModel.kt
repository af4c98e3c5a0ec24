/*
 * Builds the state of a "my page" screen by merging three streams: a formatted removed-ad count,
 * the billing subscription result and the login user data. It also sends one-off UI events through
 * a buffered channel. Button handlers check network or login state and then send an event or start
 * login or logout. Subscription state is written from two places, the collector started in init
 * and getFetchedSubscriptionState, so whichever writes last wins. The login callback registered in
 * init is undone in onCleared.
 */
package com.dorvira.alsong.mypage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.altoolslogin.AltoolsLoginManager
import com.dorvira.altoolslogin.AltoolsUserData
import com.dorvira.altoolslogin.domain.entity.LoginStateResult
import java.util.TimeZone
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.BillingPlan
import unnamed.BillingSessionManager
import unnamed.ContinuationSubscriptionCheck
import unnamed.CountFormatter
import unnamed.DataType
import unnamed.NetworkRequestHandler
import unnamed.ProductId
import unnamed.RemovedAdCountUseCase
import unnamed.Result


class MyPageViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val isNetworkConnected: NetworkRequestHandler,
    private val getRemovedAdCount: RemovedAdCountUseCase,
    billingSessionManager: BillingSessionManager,
    private val clearRemovedAdCountIfFreeUser: ContinuationSubscriptionCheck,
) : ViewModel() {

    private val billingRepository = billingSessionManager.accountManager

    /**
     * With a network connection it logs the analytics event and sends IapAccessEvent. Without one
     * it sends SubscriptionPurchaseEvent and logs nothing.
     */
    fun onSubscriptionButtonClick() {
        viewModelScope.launch {
            if (isNetworkConnected(DataType.DATA_TYPE_UNDEFINED)) {
                Analytics.logEvent("IAP1_ACCESS_FROM_MYPAGE")
                eventChannel.send(UiEvent.IapAccessEvent)
            } else {
                eventChannel.send(UiEvent.SubscriptionPurchaseEvent)
            }
        }
    }

    sealed class UiEvent {
        object IapAccessEvent : UiEvent()
        object SubscriptionPurchaseEvent : UiEvent()
        data class NavigateToSubscriptionManagement(
            val startDate: String?,
            val endDate: String?
        ) : UiEvent()

        object LoggedInEvent : UiEvent()
    }

    private val session = AltoolsLoginManager.getInstance().SessionV2()

    /**
     * With a buffered capacity, send suspends only once the buffer is full, so events sent while
     * no one collects are kept. receiveAsFlow hands each event to a single collector, not to all
     * of them.
     */
    private val eventChannel = Channel<UiEvent>(capacity = Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()

    private val userData = session.altoolsUserDataState()
    private val removedAdCountText = MutableStateFlow("")
    private val subscriptionState = MutableStateFlow<Result>(Result.Unsubscribed)

    data class UiState(
        val removedAdCount: String = "",
        val startDate: String? = null,
        val endDate: String? = null,
        val plan: BillingPlan? = null,
        val loginViewVisible: Boolean = true,
        val isSubscribed: Boolean = false,
        val isPaidUser: Boolean = false,
        val isDuplicatedSubs: Boolean = false,
        val isNoSubs: Boolean = false,
        val isPremium: Boolean = false,
        val isLogin: Boolean = false,
        val userName: String = "",
    )

    /**
     * This must stay below userData, removedAdCountText and subscriptionState, since properties
     * are initialized in order and combine reads them here. With Eagerly, collecting starts at
     * once, and uiState.value is UiState() until the first combined emission.
     */
    val uiState = kotlinx.coroutines.flow.combine(
        removedAdCountText,
        subscriptionState,
        userData
    ) { text, billingState, loginData ->
        val isSubsAPaid = billingState is Result.Subscribed
        val isSubsAPaidInfo = billingState as? Result.Subscribed
        val isLoginUser = loginData is AltoolsUserData.LoggedIn
        val isPremium = isLoginUser && (loginData as AltoolsUserData.LoggedIn).premium
        // A logged-out user whose default zone is "Europe/Berlin" gets loginViewVisible = false.
        // Any logged-in user gets true.
        val isKoreaTimezone = TimeZone.getDefault().id == "Asia/Seoul" || isLoginUser

        UiState(
            removedAdCount = text,
            startDate = isSubsAPaidInfo?.startDate,
            endDate = isSubsAPaidInfo?.endDate,
            plan = isSubsAPaidInfo?.plan,
            loginViewVisible = isKoreaTimezone,
            isSubscribed = isSubsAPaid,
            isPaidUser = isSubsAPaid || isPremium,
            isDuplicatedSubs = isSubsAPaid && isPremium,
            isNoSubs = !isSubsAPaid && !isPremium,
            isPremium = isPremium,
            isLogin = isLoginUser,
            userName = if (isLoginUser) (loginData as AltoolsUserData.LoggedIn).userName else "",
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        UiState(),
    )

    /**
     * The callback passed here is an empty lambda. The registration is paired with
     * unregisterLoginCallback in onCleared.
     */
    init {
        session.registerLoginCallback(
            savedStateHandle,
        ) { }

        // If the flow throws, catch prints the stack trace and collection ends, so
        // subscriptionState keeps the last value it received.
        viewModelScope.launch {
            billingRepository
                .registerAccount(ProductId.AD_REMOVE.id)
                .catch { it.printStackTrace() }
                .collect { subscriptionState.value = it }
        }
    }

    override fun onCleared() {
        super.onCleared()
        session.unregisterLoginCallback()
    }

    /**
     * The formatted text reaches the screen through uiState.removedAdCount.
     */
    fun fetchRemovedAdCount() {
        viewModelScope.launch {
            val count = getRemovedAdCount(Unit)
            removedAdCountText.value = CountFormatter.format(count)
        }
    }

    /**
     * A success overwrites any value set by the init collector. A failure resets the state to
     * Unsubscribed, not the previous value.
     */
    suspend fun getFetchedSubscriptionState(productId: String) {
        billingRepository
            .requestPasswordReset(productId)
            .onSuccess { subscriptionState.value = it }
            .onFailure {
                it.printStackTrace()
                subscriptionState.value = Result.Unsubscribed
            }
    }

    /**
     * The dates are read from the current uiState snapshot, so both are null unless the state is
     * Result.Subscribed.
     */
    fun onNavigateToSubscriptionManagement() {
        viewModelScope.launch {
            eventChannel.send(
                UiEvent.NavigateToSubscriptionManagement(
                    uiState.value.startDate,
                    uiState.value.endDate,
                )
            )
        }
    }


    /**
     * LoggedIn sends LoggedInEvent, TokenExpired and NotLoggedIn start login, and any other result
     * does nothing.
     */
    fun onLoginButtonClick() {
        viewModelScope.launch {
            when (session.fetchLoginState()) {
                LoginStateResult.LoggedIn -> {
                    eventChannel.send(UiEvent.LoggedInEvent)
                }

                LoginStateResult.TokenExpired,
                LoginStateResult.NotLoggedIn -> {
                    session.login()
                }

                else -> Unit
            }
        }
    }

    /**
     * Both calls run in one coroutine, so checkAdRemoval starts only after logout has returned.
     */
    fun logout() {
        viewModelScope.launch {
            session.logout()
            clearRemovedAdCountIfFreeUser.checkAdRemoval(Unit)
        }

    }
}
