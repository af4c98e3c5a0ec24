package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleEventRelay : LifecycleEventObserver {
    private val mutableEventFlow: MutableSharedFlow<Lifecycle.Event> = FlowFactory.createSharedFlow()
    private val scope = CoroutineScopes.createScope(DispatcherHolder.dispatcher())

    val eventFlow: SharedFlowSource<Lifecycle.Event>
        get() = mutableEventFlow

    fun cancelScope() {
        CoroutineScopes.cancel(scope)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Emission runs in a coroutine because emit can suspend. This callback is not a suspend
        // function.
        CoroutineBuilders.async(scope) {
            mutableEventFlow.emit(event)
        }
    }
}
