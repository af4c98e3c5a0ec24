/*
 * Republishes each lifecycle event of an observed owner on a SharedFlow, emitting from coroutines
 * on the main dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleEventRelay : LifecycleEventObserver {
    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event with no collector is dropped.
     */
    private val mutableEventFlow: MutableSharedFlow<Lifecycle.Event> = MutableSharedFlow()
    private val scope = CoroutineScope(Dispatchers.Main)

    val eventFlow: SharedFlow<Lifecycle.Event>
        get() = mutableEventFlow

    fun cancelScope() {
        scope.cancel()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Each event gets its own coroutine, so the callback never blocks, and after cancelScope
        // nothing more is emitted.
        scope.async {
            mutableEventFlow.emit(event)
        }
    }
}
