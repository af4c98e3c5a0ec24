/*
 * Settings-screen view model that keeps banner visibility in a StateFlow and sends one-shot
 * commands through a buffered channel exposed as a flow. onResume checks whether the user is paid,
 * increases a counter once per instance for paid users, sets both banner flags to the opposite of
 * the paid result, and then sends HideBanner or ShowBanner. onAdZeroBannerClick sends ShowPaywall
 * when the network check fails; otherwise it logs an analytics event and sends OpenIap.
 */
package com.dorvira.alsong.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.CountUpdater
import unnamed.DataType
import unnamed.NetworkRequestHandler
import unnamed.IsPaidUserUseCase

class MainSettingViewModel(
    private val isNetworkConnected: NetworkRequestHandler,
    private val isPaidUser: IsPaidUserUseCase,
    private val increaseAdRemoveCount: CountUpdater
) : ViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    /**
     * The buffer lets send return without waiting while no collector is active, and receiveAsFlow
     * gives each event to only one collector, so a consumed command is not replayed.
     */
    private val _eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val eventFlow: Flow<UiEvent> = _eventChannel.receiveAsFlow()

    // Set once the ad-remove count has been increased for a paid user
    private var bannerShown = false

    sealed class UiEvent {
        object OpenIap : UiEvent()
        object ShowBanner : UiEvent()
        object HideBanner : UiEvent()
        object ShowPaywall : UiEvent()
    }

    fun onAdZeroBannerClick() {
        viewModelScope.launch {
            // 1. Check the network
            if (!isNetworkConnected(DataType.DATA_TYPE_UNDEFINED)) {
                // When offline the paywall is shown, OpenIap is not sent and no analytics event is
                // logged.
                _eventChannel.send(UiEvent.ShowPaywall)
                return@launch
            }

            // 2. Network available: log and open IAP
            Analytics.logEvent("IAP1_ACCESS_FROM_SETTING")
            _eventChannel.send(UiEvent.OpenIap)
        }
    }

    fun onResume() {
        viewModelScope.launch {
            val paid = isPaidUser(Unit)

            if (paid) {
                // The flag lives only in this instance, so repeated resumes increase the count at
                // most once, and a new view model starts over.
                if (!bannerShown) {
                    increaseAdRemoveCount.updateCount(1)
                    bannerShown = true
                }
            }

            // Update UI state
            _uiState.update { state ->
                state.copy(
                    adRemoveBannerVisible = !paid,
                    bottomBannerVisible = !paid
                )
            }

            // A banner command is sent on every resume, even if the paid result has not changed
            // since the last one.
            if (paid) {
                _eventChannel.send(UiEvent.HideBanner)
            } else {
                _eventChannel.send(UiEvent.ShowBanner)
            }
        }
    }

    /**
     * Both flags default to false, so both banners stay hidden until the first onResume finishes.
     */
    data class UiState(
        val adRemoveBannerVisible: Boolean = false,
        val bottomBannerVisible: Boolean = false
    )
}
