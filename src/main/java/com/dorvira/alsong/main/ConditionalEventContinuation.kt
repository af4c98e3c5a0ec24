/*
 * Picks the follow-up event: ClickSearch when the intro ad is paused or the ad config is ad-free,
 * otherwise DismissIntroAd.
 */
package com.dorvira.alsong.main

class ConditionalEventContinuation(private val viewModel: MainViewModel) {

    suspend fun run() {
        val isIntroVisible = viewModel.uiState.value.pauseIntroAd
        val isBottomBannerVisible = viewModel.adConfig.isAdFree
        if (isIntroVisible || isBottomBannerVisible) {
            viewModel.handleEvent(MainEvent.ClickSearch.INSTANCE)
        } else {
            viewModel.handleEvent(MainEvent.DismissIntroAd.INSTANCE)
        }
    }
}
