package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvira.alsong.R
import kotlinx.coroutines.launch

/**
 * 광고 제거 구독: the monthly and yearly plans with their prices (BillingManagementViewModel), the
 * chosen plan bought through Play billing (the billing session's accountManager). My page's
 * subscribe button and the settings' ad-blocking row open it.
 */
class AdRemoveFragment : HiltAdRemoveFragment() {

    // AdRemoveFragmentInjector sets it
    @JvmField
    var billingSessionManager: BillingSessionManager? = null

    private val viewModel by viewModels<BillingManagementViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ad_remove, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val monthly = view.findViewById<View>(R.id.monthly_plan_view)
        val yearly = view.findViewById<View>(R.id.yearly_plan_view)
        monthly.setOnClickListener { viewModel.selectPlan(BillingPlan.AD_REMOVE_MONTHLY) }
        yearly.setOnClickListener { viewModel.selectPlan(BillingPlan.AD_REMOVE_YEARLY) }
        view.findViewById<View>(R.id.purchase_button).setOnClickListener { viewModel.onPurchaseClicked() }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { ui ->
                    monthly.isSelected = ui.selectedPlan == BillingPlan.AD_REMOVE_MONTHLY
                    yearly.isSelected = ui.selectedPlan == BillingPlan.AD_REMOVE_YEARLY
                    // without Play's product details, the plans by their cycle as my page names them
                    view.findViewById<TextView>(R.id.monthly_plan_title_tv).text = ui.monthlyPlanTitle.ifEmpty { getString(R.string.every_month) }
                    view.findViewById<TextView>(R.id.monthly_sell_price_tv).text = ui.monthlySellPrice
                    view.findViewById<TextView>(R.id.yearly_plan_title_tv).text = ui.yearlyPlanTitle.ifEmpty { getString(R.string.every_year) }
                    view.findViewById<TextView>(R.id.yearly_sell_price_tv).text = ui.yearlySellPrice
                    view.findViewById<TextView>(R.id.yearly_original_price_tv).apply {
                        text = ui.yearlyOriginalPrice
                        isVisible = ui.isOriginalPriceVisible
                    }
                    view.findViewById<TextView>(R.id.discount_rate_tv).apply {
                        text = getString(R.string.ad_remove_discount_rate, ui.discountRate)
                        isVisible = ui.isDiscountVisible
                    }
                    view.findViewById<View>(R.id.best_benefit_tv).isVisible = ui.isBestBenefitVisible
                    view.findViewById<View>(R.id.ad_zero_banner_view).isVisible = ui.isAdZeroBannerVisible
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    // Play's purchase screen for the chosen plan
                    is BillingManagementViewModel.BillingEvent.LaunchBillingFlow ->
                        billingSessionManager?.accountManager?.signIn(requireActivity(), event.selectedPlan)
                    // the subscription is active: nothing left to buy here
                    BillingManagementViewModel.BillingEvent.RestorePurchases -> requireActivity().finish()
                    // offline: the subscription dialog, as my page shows it
                    BillingManagementViewModel.BillingEvent.CheckSubscriptionStatus ->
                        SubscriptionDialog().show(childFragmentManager, SubscriptionDialog.TAG)
                }
            }
        }
    }
}
