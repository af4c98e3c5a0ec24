/*
 * Receives MaxAdEvent values from a flow and hands each one, in emission order, to the view
 * model's handleAdEvent.
 */
package com.dorvira.alsong.main

import unnamed.MaxAdEvent
import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(private val viewModel: MainViewModel) : FlowCollector<MaxAdEvent> {

    override suspend fun emit(value: MaxAdEvent) {
        forward(value)
    }

    suspend fun forward(state: MaxAdEvent) {
        viewModel.handleAdEvent(state)
    }
}
