/*
 * Adapts the handler to a FlowCollector, so each emitted lifecycle event reaches onLifecycleEvent
 * in the order it was emitted.
 */
package com.dorvira.alsong.advert

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.FlowCollector

class LifecycleEventCollector(private val cycle: AdHandlerWithLifeCycle) : FlowCollector<Lifecycle.Event> {
    override suspend fun emit(value: Lifecycle.Event) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: Lifecycle.Event) {
        cycle.onLifecycleEvent(event)
    }
}
