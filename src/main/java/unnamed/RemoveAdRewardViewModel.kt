/*
 * Runs a screen that offers ad removal in exchange for a rewarded ad, exposing a UI state flow and
 * a one-off action flow. It listens to connectivity and to ad events for its own reward ad. The
 * caller starts with onAdFreeRewardGranted; only a later Loaded event in the AwaitingAd state asks
 * the UI to show the ad. A failed load still grants the reward.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.alsong.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import java.util.Date

class RemoveAdRewardViewModel(
    private val context: Context,
    private val adPreferenceRepo: AdPreferenceRepo,
    private val networkStateReceiver: NetworkStateReceiver,
    private val adPolicy: AdPreferenceGate,
) : ViewModel() {
    /**
     * Ad events are matched against this value by equality, so it identifies this screen's ad
     * unit.
     */
    private val maxRewardMessage = RewardAd(context.getString(R.string.max_ad_removal_reward))

    private val _uiState = MutableStateFlow<RemoveAdRewardUiState>(RemoveAdRewardUiState.Loading())
    /**
     * Starts as an already cancelled job, so cancelling it on disconnect or clear does nothing
     * until another job is assigned.
     */
    private var loadJob: Job = Job().apply { cancel() }

    private val _actionFlow = MutableStateFlow<LiveResult<RemoveAdRewardAction>?>(null)
    val actionFlow: StateFlow<LiveResult<RemoveAdRewardAction>?> = _actionFlow
    val uiState = _uiState as StateFlow<RemoveAdRewardUiState>

    fun onRetryClicked() {
        emitAction(RemoveAdRewardAction.Loading())
    }

    init {
        viewModelScope.launch {
            networkStateReceiver.connectionState().collect { state ->
                when(state) {
                    ConnectionState.CONNECTED -> {
                        // Do nothing
                    }
                    ConnectionState.DISCONNECTED -> {
                        // A disconnect always moves the screen to the error state, whatever stage
                        // it was in.
                        loadJob.cancel()
                        showError()
                    }
                }
            }
        }
        viewModelScope.launch {
            // Events for other ad units are dropped here, so the handlers only see this screen's
            // reward ad.
            MaxAdManager.getAdTypes()
                .filter { it.ad == maxRewardMessage }
                .collect { event -> handleAdEvent(event) }
        }

        networkStateReceiver.register()
    }

    private fun handleAdEvent(event: MaxAdEvent) {
        when (event) {
            is MaxAdEvent.LoadTry -> onAdLoadStart(event)
            is MaxAdEvent.Loaded -> onAdLoaded(event)
            is MaxAdEvent.LoadFailed -> onAdLoadFailed(event)
            else -> {} // Other ad events are ignored
        }
    }

    private fun emitAction(action: RemoveAdRewardAction) {
        viewModelScope.launch {
            _actionFlow.emit(LiveResult(action))
        }
    }

    fun onRewardClaimed () {
        // Only this path stores the dismissal time; the failed-load path does not.
        adPreferenceRepo.setLastAdRemovalRewardDismissedTime(Date())
        emitRewardResult(false)
    }

    fun onAdFreeRewardGranted() {
        // The state is set before loading so that a Loaded event for this request finds AwaitingAd
        // and triggers ShowReward.
        _uiState.value = RemoveAdRewardUiState.AwaitingAd()
        MaxAdManager.loadAd(maxRewardMessage)
    }

    fun showLoading() {
        _uiState.value = RemoveAdRewardUiState.Loading()
    }

    fun showError() {
        _uiState.value = RemoveAdRewardUiState.Error()
    }


    private fun onAdLoadStart(event: MaxAdEvent.LoadTry) {
        Analytics.log("a10_rew_remove_ad_load_try")
    }

    private fun onAdLoaded(event: MaxAdEvent.Loaded) {
        Analytics.logAdEvent(AdEvent.AdLoadSuccess("a10_rew_remove_ad_load_succ", event.info.networkName))
        // A load that finishes while Loading or Error is only logged, and no ad is shown.
        when(_uiState.value) {
            is RemoveAdRewardUiState.AwaitingAd -> {
                emitAction(RemoveAdRewardAction.ShowReward(maxRewardMessage))
            }
            is RemoveAdRewardUiState.Error -> {}
            is RemoveAdRewardUiState.Loading -> {}
        }
    }

    private fun resetAdPolicy() {
        adPolicy.markShown()
    }

    fun emitRewardResult(isRewarded: Boolean) {
        emitAction(RemoveAdRewardAction.Dismiss(isRewarded))
    }

    private fun onAdLoadFailed(event: MaxAdEvent.LoadFailed) {
        Analytics.logAdEvent(AdEvent.AdLoadFail("a10_rew_remove_ad_load_fail", event.error.code))

        // On failure the ad policy is marked as shown and the user gets the reward, with
        // isRewarded true, without seeing an ad.
        resetAdPolicy()
        Analytics.log("a10_rew_remove_ad_no_view_grant")
        emitRewardResult(true)
    }

    override fun onCleared() {
        super.onCleared()
        loadJob.cancel()
    }
}
