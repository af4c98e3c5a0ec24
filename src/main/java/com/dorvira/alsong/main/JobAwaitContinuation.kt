/*
 * Suspends until the view model's deferred completes, and returns at once when it is null.
 */
package com.dorvira.alsong.main

class JobAwaitContinuation(private val viewModel: MainViewModel) {

    suspend fun run() {
        viewModel.deferred?.await()
    }
}
