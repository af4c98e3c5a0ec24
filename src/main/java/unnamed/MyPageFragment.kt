/*
 * Shows the account and ad-removal page: AdRemoveViewModel owns the data, and this fragment binds
 * its UiState to the views and turns its NavEvents into screens, dialogs or a toast. Clicks go
 * straight to view-model calls, whose results come back through those two flows. Whenever the page
 * becomes visible again, by resuming while not hidden or by being unhidden, the removed-ad count
 * text, the premium banner and the AD_REMOVE purchase state are reloaded. The binding lives from
 * onCreateView to onDestroyView, and requireBinding fails outside that span.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.altoolslogin.AltoolsLoginStateView
import com.safedk.android.utils.Logger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MyPageFragment : InjectedFragment() {

    /**
     * Null when there is no view; cleared in onDestroyView so the old view hierarchy is not kept.
     */
    private var binding: MyPageBinding? = null
    private var adRemoveDialog: SubscriptionDialog? = null
    private var subscriptionDialog: AdRemovalDialog? = null
    /**
     * Built in onViewCreated; showLogoutDialog before that would throw, as the property is
     * lateinit.
     */
    private lateinit var logoutDialog: ConfirmDialog
    private val viewModel by viewModels<AdRemoveViewModel>()
    private val requireBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MyPageBinding.inflate(inflater, container, false)

        with(requireBinding) {
            subscriptionManagementTv.setOnClickListener {
                viewModel.navigateToSubscriptionManagement()
            }

            noSubscribedGoToTv.setOnClickListener {
                viewModel.onSubscribeClick()
            }

            adRemoveDayTv.setOnClickListener {
                viewModel.navigateToLogin()
            }

            // The login-state view's two callbacks map to stopLoginSession and navigateToPremium;
            // a NavToPremium event is answered in handleEvent with the logout dialog.
            altoolsLoginStateView.setListener(object : AltoolsLoginStateView.Listener {
                override fun onLoginClicked() {
                    viewModel.stopLoginSession()
                }

                override fun onLogoutClicked() {
                    viewModel.navigateToPremium()
                }
            })

            removeAdGoToTv.setOnClickListener {
                viewModel.onRemoveAdBannerClick()
            }
        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // viewLifecycleOwner throws when there is no view, so changes of the hidden flag before
        // onCreateView or after onDestroyView do nothing.
        if (!isAdded || view == null) {
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Failures of the refresh calls are printed and not rethrown.
            try {
                if (hidden.not()) {
                    viewModel.refreshRemovedAdCountText()
                    viewModel.refreshPremiumBanner()
                    viewModel.loadPurchaseState(ProductId.AD_REMOVE.id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment does not refresh on resume; onHiddenChanged does it once the fragment
        // is shown.
        if (isVisible) {
            viewModel.refreshRemovedAdCountText()
            viewModel.refreshPremiumBanner()
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.loadPurchaseState(ProductId.AD_REMOVE.id)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.adZeroSubscriptionInfoTv.linkifyText(
            R.string.subscription_info_notice,
            R.string.subscription_info_notice_clickable
        ) {
            startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.home_page_url))))
        }

        requireBinding.settingImageButton.setOnClickListener {
            BaseFragmentActivity.startFragment(requireActivity(), SettingsFragment::class.java, null)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // State is collected only while the view is at least STARTED, and collection restarts
            // on each start, so a returning page binds the latest state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { ui -> bindUiState(ui) }
            }
        }
        // Events are collected for the whole view lifetime, not only while started.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event -> handleEvent(event) }
        }

        initLogoutDialog()
    }

    private fun startActivitySafely(intent: Intent?) {
        // Call tracing inserted by the SafeDK SDK
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        startActivity(intent)
    }


    private fun initLogoutDialog() {
        logoutDialog = createLogoutDialog()
    }

    private fun createLogoutDialog(): ConfirmDialog {
        // The dialog and its show call share the tag show_logout; only the second button is given
        // an action, which calls clearRemovedAdCountIfFreeUser.
        return AlertDialogFactory.buildFragmentButtonDialog(
            this,
            "show_logout",
            ButtonConfig(getString(R.string.logout_alert_yes)),
            ButtonConfig(getString(R.string.logout_alert_no)) {
                viewModel.clearRemovedAdCountIfFreeUser()
            }
        )
    }

    private fun showLogoutDialog() {
        logoutDialog.setTitle(getString(R.string.logout_alert_title))
            .show(childFragmentManager, "show_logout")
    }

    /**
     * isByUser is true when this comes from NavToRemoveAds; on a successful finish the callback
     * refreshes the premium banner.
     */
    private fun showSubscriptionDialog(isByUser: Boolean) {
        subscriptionDialog = AdRemovalDialog.newInstance(::onSubscriptionFinished, isByUser)
        subscriptionDialog?.show(childFragmentManager, AdRemovalDialog.TAG)
    }

    private fun onSubscriptionFinished(isSuccess : Boolean) {
        if(isSuccess) {
            viewModel.refreshPremiumBanner()
        }
    }

    private fun TextView.linkifyText(
        fullTextResId: Int,
        clickablePartResId: Int,
        clickableAction: () -> Unit
    ) {
        val fullText = context.getString(fullTextResId)
        val clickablePart = context.getString(clickablePartResId)
        // indexOf runs on the rendered text, with tags removed: a full text "See <b>our site</b>"
        // becomes "See our site", and the clickable part "our site" gets the span 4 to 12. The
        // clickable part must occur in that rendered text; otherwise startIndex is -1 and setSpan
        // rejects the range.
        val spannableString = SpannableString(Html.fromHtml(fullText, Html.FROM_HTML_MODE_LEGACY))
        val startIndex = spannableString.toString().indexOf(clickablePart)
        val endIndex = startIndex + clickablePart.length
        spannableString.setSpan(
            LinkClickSpan(clickableAction, this),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spannableString
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private class LinkClickSpan(
        private val clickableAction: () -> Unit,
        private val textView: TextView,
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            clickableAction()
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link style first; the color is then replaced with the
            // tertiary text color, and the underline is kept.
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            ds.color = ContextCompat.getColor(textView.context, R.color.text_tertiary)
        }
    }

    private fun bindUiState(uiState: AdRemoveViewModel.UiState) {
        val ui = uiState
        requireBinding.apply {
            altoolsLoginStateView.setAltoolsUserData(ui.altoolsUserData)

            removedAdsCountTv.text = ui.removedAdCount
            // The unit label's text is not set here, so its visibility follows whatever text the
            // layout gives it.
            removedAdsCountUnitTv.isVisible = removedAdsCountUnitTv.text.isNotBlank()
            removedAdsCountView.isVisible = ui.isPaidUser

            removeAdSubscriptionView.isVisible = ui.isSubscribed
            // A missing end date shows a dash, as does any plan other than yearly or monthly
            // below.
            subscriptionEndDateTv.text = ui.endDate ?: "-"

            tvPaymentCycleValue.text = when (ui.plan) {
                BillingPlan.AD_REMOVE_YEARLY -> getString(R.string.every_year)
                BillingPlan.AD_REMOVE_MONTHLY -> getString(R.string.every_month)
                else -> "-"
            }

            duplicatedInfoTv.isVisible = ui.isDuplicatedSubs
            noSubscribedView.isVisible = ui.isNoSubs
            adZeroSubscriptionView.isVisible = ui.isPremium

            // The removal banner follows the same flag as the no-subscription view, and
            // isRemoveDay decides which one of the day text and the go-to button is shown.
            removeAdBannerView.isVisible = ui.isNoSubs
            adRemoveDayTv.isVisible = ui.isRemoveDay
            removeAdGoToTv.isVisible = !ui.isRemoveDay
        }
    }

    private fun handleEvent(event: AdRemoveViewModel.NavEvent) {
        when (event) {
            is AdRemoveViewModel.NavEvent.NavigateToSubscriptionManagement -> {
                // The dates are passed as the start_date and end_date arguments of
                // ManageSubscriptionFragment.
                val args = Bundle().apply {
                    putString("start_date", event.startDate)
                    putString("end_date", event.endDate)
                }
                BaseFragmentActivity.startFragment(requireActivity(), ManageSubscriptionFragment::class.java, args)
            }

            AdRemoveViewModel.NavEvent.NavToPlans -> {
                BaseFragmentActivity.startFragment(
                    requireActivity(),
                    AdRemoveFragment::class.java,
                    Bundle().apply {
                        putBoolean("enableAdOnForeground", false)
                    },
                    false
                )
            }

            AdRemoveViewModel.NavEvent.NavToSubscribe -> {
                // While an earlier SubscriptionDialog is still added, nothing new is shown, so
                // repeated events open a single dialog; it goes on the activity's fragment
                // manager, unlike the other dialogs here, which use childFragmentManager.
                adRemoveDialog?.let { if (it.isAdded) return }
                adRemoveDialog = SubscriptionDialog()
                adRemoveDialog?.show(requireActivity().supportFragmentManager, SubscriptionDialog.TAG)
            }

            is AdRemoveViewModel.NavEvent.NavToPremium -> showLogoutDialog()

            AdRemoveViewModel.NavEvent.NavToRemoveAds -> showSubscriptionDialog(true)
            AdRemoveViewModel.NavEvent.NavToLogin -> ToastUtils.showToast(requireContext(), R.string.ad_remove_already_active)
        }
    }

}
