/*
 * Drives the dialog that offers ad removal in exchange for watching a reward ad. It exposes a UI
 * state flow that moves between Initial, Loading and Ready, and a separate flow of one-off actions
 * for the screen to carry out. ConnectionStateCollector passes in network changes and, on a
 * disconnect, cancels loadJob and shows Loading. onNetworkAvailable starts a load, and the dialog
 * turns Ready once the ad is ready or the load fails. requestReward either shows the ad or, if
 * none is ready, records the removal time at once; onCleared also records it when a reward was
 * granted.
 */
package com.dorvira.alsong.removead

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import unnamed.MaxAdEvent
import unnamed.Analytics
import unnamed.AdPreferenceRepository
import unnamed.LiveResult
import unnamed.MaxAdManager
import unnamed.NetworkStateReceiver
import unnamed.RewardAd
import unnamed.load

class AdRemovalDialogViewModel(
    private val rewardAd: RewardAd,
    private val adPreferenceRepo: AdPreferenceRepository,
    private val networkStateReceiver: NetworkStateReceiver,
) : ViewModel() {
    private val _uiState: MutableStateFlow<AdRemovalUiState> = MutableStateFlow(AdRemovalUiState.Initial())
    val uiState: StateFlow<AdRemovalUiState> get() = _uiState

    private val _actionEvents: MutableStateFlow<LiveResult<AdRemovalAction>?> = MutableStateFlow(null)
    val actionEvents: StateFlow<LiveResult<AdRemovalAction>?> get() = _actionEvents

    private var rewardLoaded: Boolean = false
    private var rewardGranted: Boolean = false
    /**
     * Internal so ConnectionStateCollector can cancel the current load when the connection drops.
     */
    internal var loadJob: Job

    init {
        // Starts out as an already cancelled job so it can always be cancelled safely.
        loadJob = Job().apply { cancel() }
        viewModelScope.launch {
            networkStateReceiver.connectionState().collect(ConnectionStateCollector(this@AdRemovalDialogViewModel))
        }
        viewModelScope.launch {
            // Only Loaded events for this dialog's own rewardAd reach onRewardAdLoaded; events for
            // any other ad are filtered out.
            MaxAdManager.getAdTypes()
                .filter { it.ad == rewardAd && it is MaxAdEvent.Loaded }
                .collect { onRewardAdLoaded() }
        }
        networkStateReceiver.register()
    }

    fun emitAction(action: AdRemovalAction) {
        viewModelScope.launch {
            _actionEvents.emit(LiveResult(action))
        }
    }

    fun onWatchAdClicked() = emitAction(AdRemovalAction.WatchAdClicked())

    fun onNetworkAvailable() {
        loadJob = viewModelScope.launch {
            runCatching {
                rewardAd.load {
                    Analytics.log("AD4_MAX_AD_REMOVE_LOAD_START")
                }
            }.onSuccess {
                // A finished load is not enough on its own: Ready is set here only if a Loaded
                // event already arrived, otherwise onRewardAdLoaded sets it later.
                if (rewardLoaded) {
                    _uiState.value = AdRemovalUiState.Ready()
                }

                Analytics.logWithParams("AD4_MAX_AD_REMOVE_LOAD_SUCCESS", Bundle().apply {
                    putString("Adaptor", it.networkName)
                })
            }.onFailure {
                // The dialog becomes Ready even on failure, so a click then lands in
                // requestReward's branch for an ad that is not ready.
                _uiState.value = AdRemovalUiState.Ready()
                Analytics.log("AD4_MAX_AD_REMOVE_LOAD_FAILED")
            }
        }
    }

    fun showLoading() {
        _uiState.value = AdRemovalUiState.Loading()
    }

    fun updateRewardGranted(rewardGranted: Boolean) {
        this.rewardGranted = rewardGranted
    }

    fun onRewardAdLoaded() {
        rewardLoaded = true
        if (rewardAd.isReady) {
            _uiState.value = AdRemovalUiState.Ready()
        }
    }

    override fun onCleared() {
        super.onCleared()

        networkStateReceiver.unregister()
        loadJob.cancel()

        if (rewardGranted) {
            adPreferenceRepo.setLastAdRemovalRewardDismissedTime(Date())
        }
    }

    fun requestReward() {
        if (rewardAd.isReady) {
            emitAction(AdRemovalAction.ShowReward(rewardAd))
        } else {
            adPreferenceRepo.setLastAdRemovalRewardDismissedTime(Date())
            emitAction(AdRemovalAction.SoftInputMode())
            Analytics.log("AD4_MAX_AD_REMOVE_NO_VIEW_GRANT")
        }
    }
}
