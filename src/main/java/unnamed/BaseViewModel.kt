package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BaseViewModel<State : Any, Effect : Any, Intent : Any>(
    initialState: State
) : ViewModel() {

    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<State> = _state.asStateFlow()

    val currentState: State get() = _state.value

    /**
     * Effects wait in the buffer while nothing collects. With receiveAsFlow, each effect reaches
     * only one collector.
     */
    private val effectChannel = Channel<Effect>(Channel.BUFFERED, BufferOverflow.SUSPEND)

    val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    fun sendIntent(intent: Intent) = handleIntent(intent)

    abstract fun handleIntent(intent: Intent)

    /**
     * The lambda may be retried under concurrent updates, so it must have no side effects. It gets
     * the current state both as its receiver and as its parameter: callers write `copy(...)`,
     * `it.copy(...)` or `state -> state.copy(...)`.
     */
    fun updateState(update: State.(State) -> State) =
        _state.update { currentState -> currentState.update(currentState) }

    fun emitEffect(effect: Effect) {
        // When the buffer is full, send waits inside viewModelScope and is cancelled with the view
        // model.
        viewModelScope.launch { effectChannel.send(effect) }
    }
}
