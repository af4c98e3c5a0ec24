/*
 * Republishes each Android lifecycle event it is told about as a SharedFlow, emitting each one
 * from its own coroutine on the default dispatcher until stopScope cancels that scope.
 */
package com.dorvira.alsong.appstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class AppLifeCycleObserver: LifecycleEventObserver {
    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<Lifecycle.Event>()
    private val scope = CoroutineScope(Dispatchers.Default)
    val eventFlow: SharedFlow<Lifecycle.Event> = _eventFlow

    /**
     * Once cancelled, the scope starts no new coroutines, so later events are never emitted.
     */
    fun stopScope() {
        scope.cancel()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Each event gets a separate coroutine, so their order on the flow is not guaranteed.
        scope.launch {
            _eventFlow.emit(
                value = event
            )
        }
    }
}
