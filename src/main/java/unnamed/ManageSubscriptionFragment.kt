/*
 * Shows the subscription management screen: it fills in the active period from the fragment
 * arguments, wires the cancel, support email and back buttons, and logs analytics events on page
 * view and taps. onCreateView must run before onViewCreated because it sets the binding and both
 * dates. A cancel tap goes to the view model, and the screen reacts to the event it emits by
 * showing a confirmation dialog. Confirming in that dialog opens the subscription management URL
 * outside the app.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorvira.alsong.R
import com.dorvira.alsong.billing.SubscriptionManagementViewModel
import kotlinx.coroutines.launch

class ManageSubscriptionFragment : HiltManageSubscriptionFragment() {

    private lateinit var viewBinding: SubscriptionManagementBinding

    /**
     * Set in onCreateView from the "start_date" and "end_date" arguments, or to an empty string
     * when an argument is missing.
     */
    private lateinit var startDate: String
    private lateinit var endDate: String
    /**
     * Kept so that a repeated UnsubscribeEvent does not stack a second dialog on one that is still
     * shown.
     */
    private var unsubscribeDialog: SubscriptionDialogFragment? = null

    private val viewModel by viewModels<SubscriptionManagementViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = SubscriptionManagementBinding.inflate(inflater, container, false)

        startDate = arguments?.getString("start_date") ?: ""
        endDate = arguments?.getString("end_date") ?: ""

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.log("iap_manage_page_view")

        viewBinding.subscriptionActivePeriod.text = String.format(
            resources.getString(R.string.start_date_to_end_date),
            startDate,
            endDate,
        )

        viewBinding.subscriptionCancelArrow.setOnClickListener {
            Analytics.log("iap_unsub_click")
            requestUnsubscribe()
        }
        viewBinding.customerSupportEmail.setOnClickListener {
            FeedbackEmailSender.instance.sendFeedbackEmail(requireActivity())
        }
        viewBinding.actionBarBackImage.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Collecting in the view lifecycle scope stops when the view is destroyed, so events never
        // reach a stale binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { dispatchEvent(it) }
        }
    }

    private fun requestUnsubscribe() {
        // The dialog is not opened here; the view model emits UnsubscribeEvent, which comes back
        // through dispatchEvent.
        viewModel.showUnSubscriptionDialog()
    }

    private fun dispatchEvent(event: SubscriptionManagementViewModel.Event) {
        when (event) {
            SubscriptionManagementViewModel.Event.UnsubscribeEvent -> {
                // Only open a new confirmation dialog when none is currently shown
                val dialog = unsubscribeDialog
                // A dialog that was dismissed is still referenced but no longer added, so a fresh
                // one is created and shown.
                if (dialog == null || !dialog.isAdded) {
                    val newDialog = SubscriptionDialogFragment.newInstance(
                        onMaintainButtonClick = {
                            Analytics.log("iap_unsub_modal_cancel_click")
                        },
                        onUnsubscribeButtonClick = {
                            Analytics.log("iap_unsub_modal_confirm_click")
                            openSubscriptionManagement()
                        },
                    )
                    unsubscribeDialog = newDialog
                    newDialog.show(childFragmentManager, SubscriptionDialogFragment.TAG)
                }
            }
        }
    }

    private fun openSubscriptionManagement() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.subscription_management_url)),
            )
        )
    }

    companion object
}
