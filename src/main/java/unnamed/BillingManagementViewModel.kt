/*
 * Backs a billing screen by turning loaded pricing into a UiState StateFlow and turning actions
 * into one-shot BillingEvents. On creation it starts two coroutines: one loads subscription
 * details into uiState, and one watches the ad-remove product and asks for a purchase restore
 * whenever it reports Subscribed. selectPlan stores the user's plan choice, and onPurchaseClicked
 * later reads it to launch billing. Every event goes through one buffered channel that the UI
 * collects as a flow.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.TimeZone
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BillingManagementViewModel(
    billingSessionManager: BillingSessionManager,
    private val getSubscriptionDetail: SubscriptionDetailLoader,
    private val isNetworkConnected: NetworkRequestHandler
) : ViewModel() {
    private val accountManager: AccountManager = billingSessionManager.accountManager

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    /**
     * Buffering keeps events that are sent before the UI starts collecting, up to the default
     * capacity; after that, send suspends. With receiveAsFlow, each event reaches only one
     * collector.
     */
    private val _billingEvents: Channel<BillingEvent> = Channel(Channel.BUFFERED)
    val events = _billingEvents.receiveAsFlow()

    /**
     * Both observers run in viewModelScope, so they run at the same time and are cancelled when
     * the view model is cleared.
     */
    init {
        observeSubscriptionDetail()
        observeAdRemoveProduct()
    }

    private fun observeSubscriptionDetail() {
        viewModelScope.launch {
            getSubscriptionDetail.loadSubscriptionDetails(Unit).also {
                if (it.isSuccess) {
                    it.getOrThrow().also { detail -> AlsongLog.debug("Subscription details fetched successfully: $detail") }
                        .also {
                            // The original price, discount and best-benefit flags share this one
                            // value. For example, a rate of 20 shows all three, and a rate of 0
                            // hides all three.
                            val discountVisible = it.discountRate > 0
                            // The time zone is read only once, when the details load. A later
                            // change to the device zone does not update the banner until the view
                            // model is created again.
                            val isSeoulTimeZone = TimeZone.getDefault().id == "Asia/Seoul"

                            // The update works on the current state and copies it, so a plan the
                            // user chose while loading is kept.
                            _uiState.update { uiState ->
                                uiState.copy(
                                    discountRate = it.discountRate,
                                    monthlyPlanTitle = it.monthlyPlanTitle,
                                    monthlySellPrice = it.monthlySellPrice,
                                    yearlyPlanTitle = it.yearlyPlanTitle,
                                    yearlySellPrice = it.yearlySellPrice,
                                    yearlyOriginalPrice = it.yearlyOriginalPrice,
                                    isOriginalPriceVisible = discountVisible,
                                    isDiscountVisible = discountVisible,
                                    isBestBenefitVisible = discountVisible,
                                    isAdZeroBannerVisible = isSeoulTimeZone
                                )
                            }
                        }
                }
                // If loading fails, uiState keeps its defaults: empty price strings and all
                // visibility flags off.
                if (it.isFailure) {
                    it.exceptionOrNull()?.also { error ->
                        AlsongLog.error("BillingManagementViewModel - Failed to fetch subscription details: ${error.message}")
                        CrashlyticsLogger.log("BillingManagementViewModel - Failed to fetch subscription details: ${error.message}")
                        CrashlyticsLogger.recordException(error)
                    }
                }
            }
        }
    }

    private fun observeAdRemoveProduct() {
        viewModelScope.launch {
            accountManager.registerAccount(
                ProductId.AD_REMOVE.id
            )
                .collect {
                    // Unsubscribed emissions are ignored. Each Subscribed emission sends its own
                    // RestorePurchases, so repeated emissions give repeated events.
                    when (it) {
                        Result.Unsubscribed -> {}
                        is Result.Subscribed -> sendRestoreRequest()
                    }
                }
        }
    }

    data class UiState(
        val selectedPlan: BillingPlan = BillingPlan.AD_REMOVE_YEARLY,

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

        val localSubscriptionState: Result = Result.Unsubscribed,
    )

    sealed class BillingEvent {
        data class LaunchBillingFlow(val selectedPlan: BillingPlan) : BillingEvent()

        object RestorePurchases : BillingEvent()

        object CheckSubscriptionStatus : BillingEvent()
    }

    fun onPurchaseClicked() {
        viewModelScope.launch {
            // When there is no connection, no analytics event is logged and the billing flow is
            // not launched. CheckSubscriptionStatus is sent instead.
            if (isNetworkConnected(DataType.DATA_TYPE_UNDEFINED)) {
                when (uiState.value.selectedPlan) {
                    BillingPlan.AD_REMOVE_YEARLY -> Analytics.logEvent("iap_yearly_purchase_click")

                    BillingPlan.AD_REMOVE_MONTHLY -> Analytics.logEvent("iap_monthly_purchase_click")
                }

                _billingEvents.send(
                    BillingEvent.LaunchBillingFlow(uiState.value.selectedPlan)
                )
            } else _billingEvents.send(
                BillingEvent.CheckSubscriptionStatus
            )
        }
    }

    /**
     * This only records the choice. It has an effect when onPurchaseClicked next reads
     * selectedPlan.
     */
    fun selectPlan(plan: BillingPlan) {
        _uiState.update { it.copy(selectedPlan = plan) }
    }

    private fun sendRestoreRequest() {
        // This function does not suspend, so it launches its own coroutine to call send, which is
        // a suspending call.
        viewModelScope.launch { _billingEvents.send(BillingEvent.RestorePurchases) }
    }
}
