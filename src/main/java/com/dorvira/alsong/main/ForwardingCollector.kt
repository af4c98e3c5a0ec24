package com.dorvira.alsong.main

import unnamed.AdEvent3
import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(private val viewModel: MainViewModel) : FlowCollector<AdEvent3> {

    /**
     * Each emitted ad event goes straight to the view model, in emission order.
     */
    override suspend fun emit(value: AdEvent3) {
        forward(value)
    }

    suspend fun forward(state: AdEvent3) {
        viewModel.handleAdEvent(state)
    }
}
