/*
 * Runs a subscription purchase screen. On creation it loads plan prices into one state flow and
 * starts watching the subscription state of the ad removal product. One-shot events go out through
 * a buffered channel. The UI reads uiState, changes the selection with selectPlan, and calls
 * onSubscribeButtonClick, which queues a billing-flow launch for the selected plan or, when the
 * network check fails, a login-required event. Subscription changes come back through
 * SubscriptionStateCollector, which calls showSubscriptionCompletedDialog to queue the completion
 * event.
 */
package com.dorvira.alsong.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.TimeZone
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.BillingSessionManager
import unnamed.GetSubscriptionDetailUseCase
import unnamed.IsNetworkConnectedUseCase
import unnamed.NetworkDataType
import unnamed.ProductType

class BillingManagementViewModel(
    billingSessionManager: BillingSessionManager,
    private val getSubscriptionDetail: GetSubscriptionDetailUseCase,
    private val isNetworkConnected: IsNetworkConnectedUseCase,
): ViewModel(
) {
    /**
     * The repository is fetched once at construction and then reused by observeSubscriptionState.
     */
    private val billingRepository = billingSessionManager.getRepository()
    private val mutableUiState = MutableStateFlow(UiState())
    /**
     * This is a read-only view of mutableUiState, so only this class can change the state.
     */
    val uiState: StateFlow<UiState> = mutableUiState

    /**
     * A BUFFERED channel lets send return without a collector until the buffer fills. With
     * receiveAsFlow, each event reaches only one collector, so two collectors would split the
     * events between them.
     */
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    /**
     * Both calls only launch coroutines, so they run concurrently, and a failed price fetch does
     * not stop the observation.
     */
    init {
        initUiState()
        observeSubscriptionState()
    }

    private fun initUiState() {
        // Fetch subscription details and fill the plan prices into the UI state
        viewModelScope.launch {
            // On failure the error is only logged and the state keeps its defaults: empty strings
            // and every flag false.
            getSubscriptionDetail(Unit)
                .onSuccess { subscriptionDetail ->
                    AppLogger.debug("Subscription details fetched successfully: $subscriptionDetail")

                    // A discountRate of 20 shows the original price, the discount and the
                    // best-benefit marker. A rate of 0 or below hides all three.
                    val isDiscountVisible = subscriptionDetail.discountRate > 0
                    // Only the exact zone id "Asia/Seoul" gives true. Any other zone, such as
                    // "Asia/Tokyo", hides the banner.
                    val isYearlyDefaultPlan = TimeZone.getDefault().id == "Asia/Seoul"

                    // update applies copy atomically and leaves selectedPlan alone, so a selection
                    // made before the fetch finished is kept.
                    mutableUiState.update { oldState ->
                        oldState.copy(
                            discountRate = subscriptionDetail.discountRate,
                            monthlyPlanTitle = subscriptionDetail.monthlyPlanTitle,
                            monthlySellPrice = subscriptionDetail.monthlySellPrice,
                            yearlyPlanTitle = subscriptionDetail.yearlyPlanTitle,
                            yearlySellPrice = subscriptionDetail.yearlyDiscountedPrice,
                            yearlyOriginalPrice = subscriptionDetail.yearlyOriginalPrice,
                            isOriginalPriceVisible = isDiscountVisible,
                            isDiscountVisible = isDiscountVisible,
                            isBestBenefitVisible = isDiscountVisible,
                            isAdZeroBannerVisible = isYearlyDefaultPlan,
                        )
                    }
                }
                .onFailure { throwable ->
                    AppLogger.error("Failed to fetch subscription details: ${throwable.message}")
                }
        }
    }

    private fun observeSubscriptionState() {
        // Collect the subscription state of the ad removal product
        viewModelScope.launch {
            // collect suspends for as long as the flow emits, and each state is handed to a
            // collector that calls back into this view model.
            billingRepository.getSubscriptionStateFlow(ProductType.AD_REMOVE.productId)
                .collect(SubscriptionStateCollector(this@BillingManagementViewModel))
        }
    }

    fun onSubscribeButtonClick() {
        viewModelScope.launch {
            if (isNetworkConnected(NetworkDataType.DATA_TYPE_UNDEFINED)) {
                // Only the two ad-remove plans log a purchase-start event. Any other plan still
                // sends LaunchBillingFlow, but logs nothing.
                when (uiState.value.selectedPlan) {
                    SubscriptionPlan.AD_REMOVE_MONTHLY -> {
                        AnalyticsTracker.logEvent("IAP2_MONTHLY_PURCHASE_START")
                    }

                    SubscriptionPlan.AD_REMOVE_YEARLY -> {
                        AnalyticsTracker.logEvent("IAP2_YEARLY_PURCHASE_START")
                    }

                    else -> Unit
                }
                eventChannel.send(
                    UiEvent.LaunchBillingFlow(uiState.value.selectedPlan)
                )
            } else {
                eventChannel.send(UiEvent.ShowLoginRequired)
            }
        }
    }

    /**
     * Only the selection changes; the prices and flags stay as loaded.
     */
    fun selectPlan(plan: SubscriptionPlan) {
        mutableUiState.update { oldState ->
            oldState.copy(selectedPlan = plan)
        }
    }

    /**
     * These defaults are shown until the fetch succeeds: the yearly plan is selected, and all
     * texts are empty.
     */
    data class UiState(
        val selectedPlan: SubscriptionPlan = SubscriptionPlan.AD_REMOVE_YEARLY,
        val discountRate: Int = 0,
        val monthlyPlanTitle: String = "",
        val monthlySellPrice: String = "",
        val yearlyPlanTitle: String = "",
        val yearlySellPrice: String = "",
        val yearlyOriginalPrice: String = "",
        val isOriginalPriceVisible: Boolean = false,
        val isDiscountVisible: Boolean = false,
        val isBestBenefitVisible: Boolean = false,
        val isAdZeroBannerVisible: Boolean = false,
        val localSubscriptionState: SubscriptionState = SubscriptionState.Unsubscribed,
    )

    /**
     * Events are sent once through the channel rather than kept in uiState, so a new collector of
     * uiState does not replay them.
     */
    sealed class UiEvent {
        data class LaunchBillingFlow(val selectedPlan: SubscriptionPlan) : UiEvent()
        object ShowLoginRequired : UiEvent()
        object ShowSubscriptionCompleted : UiEvent()
    }

    /**
     * The send happens in a launched coroutine because send is suspending and the collector calls
     * this from a plain function.
     */
    fun showSubscriptionCompletedDialog(
    ) {
        viewModelScope.launch {
            eventChannel.send(UiEvent.ShowSubscriptionCompleted)
        }
    }
}
