/*
 * Passes the given flag straight to the view model's updateFlag.
 */
package com.dorvira.alsong.main

class FlagUpdateContinuation(private val viewModel: MainViewModel) {

    suspend fun run(flag: Boolean) {
        viewModel.updateFlag(flag)
    }
}
