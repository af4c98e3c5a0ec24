/*
 * Offers the ad-free day and reports through onResult, on final destruction, whether it was
 * granted. The view model's actions become a reward request, the rewarded ad's display or an
 * immediate grant. showReward watches MaxAdManager's events for this ad's outcome, and then finish
 * stores that outcome and dismisses the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvira.alsong.R
import com.dorvira.alsong.removead.AdRemovalAction
import com.dorvira.alsong.removead.AdRemovalDialogViewModel
import com.dorvira.alsong.removead.AdRemovalUiState
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * "Remove ads for a day": the user watches the rewarded ad (or, with none ready, gets the day
 * anyway) and ads stay off for one day. onResult tells whether the ad-free day was granted.
 */
class AdRemovalDialog : HiltAdRemovalDialog() {
    /**
     * This is read when the view model is first created, in onViewCreated, so it must be set
     * before then or the lateinit access throws.
     */
    @Inject
    lateinit var adPreferenceRepo: AdPreferenceRepository

    private var onResult: (Boolean) -> Unit = {}
    /**
     * This stays false until finish runs, so a dialog dismissed any other way reports no grant.
     */
    private var granted = false

    /**
     * The network receiver takes the application context, not the dialog's.
     */
    private val viewModel by viewModels<AdRemovalDialogViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AdRemovalDialogViewModel(
                    RewardAd(getString(R.string.max_ad_removal_reward)),
                    adPreferenceRepo,
                    NetworkStateReceiver(requireContext().applicationContext),
                ) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_ad_removal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val watchAdButton = view.findViewById<Button>(R.id.watch_ad_button)
        val progress = view.findViewById<ProgressBar>(R.id.ad_removal_progress)
        watchAdButton.setOnClickListener { viewModel.onWatchAdClicked() }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection restarts at each STARTED. While the state is Loading, the progress
                // shows and the button is disabled, so no second tap can reach onWatchAdClicked.
                viewModel.uiState.collect { state ->
                    progress.isVisible = state is AdRemovalUiState.Loading
                    watchAdButton.isEnabled = state !is AdRemovalUiState.Loading
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // These are collected for the whole view lifetime, not only while started.
            // getContentIfNotHandled hands each action out once, and null events are skipped.
            viewModel.actionEvents.collect { event ->
                event?.getContentIfNotHandled()?.let { handleAction(it) }
            }
        }
        viewModel.onNetworkAvailable()
    }

    private fun handleAction(action: AdRemovalAction) {
        when (action) {
            is AdRemovalAction.WatchAdClicked -> viewModel.requestReward()
            is AdRemovalAction.ShowReward -> showReward(action.rewardAd)
            // The day was granted without an ad.
            is AdRemovalAction.SoftInputMode -> finish(true)
        }
    }

    private fun showReward(rewardAd: RewardAd) {
        // lifecycleScope dispatches on Main.immediate, so this collector is already waiting before
        // show runs. The first of RewardEarned, Hidden or DisplayFailed for this ad decides the
        // result: earned and then hidden gives true, and hidden without a reward gives false.
        lifecycleScope.launch {
            val outcome = MaxAdManager.getAdTypes()
                .filter { it.ad == rewardAd && (it is MaxAdEvent.RewardEarned || it is MaxAdEvent.Hidden || it is MaxAdEvent.DisplayFailed) }
                .first()
            if (outcome is MaxAdEvent.RewardEarned) {
                viewModel.updateRewardGranted(true)
            }
            finish(outcome is MaxAdEvent.RewardEarned)
        }
        MaxAdManager.show(rewardAd, requireActivity())
    }

    /**
     * dismissAllowingStateLoss lets the dismissal go through even after the activity has saved its
     * state, as it may have while the ad covered it.
     */
    private fun finish(isGranted: Boolean) {
        granted = isGranted
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change destroys the dialog only to recreate it, so the result is
        // reported only on a real destruction.
        if (!requireActivity().isChangingConfigurations) {
            onResult(granted)
        }
    }

    companion object {
        const val TAG = "AdRemovalDialog"
        private const val ARG_IS_BY_USER = "is_by_user"

        fun newInstance(onResult: (Boolean) -> Unit, isByUser: Boolean): AdRemovalDialog =
            AdRemovalDialog().apply {
                this.onResult = onResult
                arguments = Bundle().apply { putBoolean(ARG_IS_BY_USER, isByUser) }
            }
    }
}
