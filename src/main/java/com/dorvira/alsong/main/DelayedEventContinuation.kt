/*
 * Waits two seconds, then dispatches ReloadList through the view model.
 */
package com.dorvira.alsong.main

import kotlinx.coroutines.delay

class DelayedEventContinuation(private val viewModel: MainViewModel) {

    suspend fun run() {
        delay(2000)
        viewModel.handleEvent(MainEvent.ReloadList.INSTANCE)
    }
}
