/*
 * Handles each subscription state emitted by the repository flow. A Subscribed state asks the view
 * model to show the completion dialog; every other state is ignored.
 */
package com.dorvira.alsong.billing

import kotlinx.coroutines.flow.FlowCollector

class SubscriptionStateCollector(
    private val viewModel: BillingManagementViewModel,
) : FlowCollector<SubscriptionState> {
    /**
     * Values arrive one at a time, in flow order. handleState does not suspend, so each emit
     * returns at once.
     */
    override suspend fun emit(value: SubscriptionState) {
        handleState(state = value)
    }

    private fun handleState(state: SubscriptionState) {
        when (state) {
            is SubscriptionState.Unknown -> Unit

            SubscriptionState.Unsubscribed -> Unit

            is SubscriptionState.Subscribed -> {
                // Handle subscribed state
                viewModel.showSubscriptionCompletedDialog()
            }
        }
    }
}
