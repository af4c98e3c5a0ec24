/*
 * Turns screen intents into state updates and one-off Result effects inside viewModelScope. Item
 * stores its value as input before emitting, while Init re-emits the stored input without changing
 * state.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ScreenViewModel : BaseViewModel<ScreenState, ScreenEffect, ScreenIntent>(ScreenState()) {

    override fun handleIntent(intent: ScreenIntent) {
        viewModelScope.launch {
            when (intent) {
                ScreenIntent.Init -> {
                    emitEffect(ScreenEffect.Result(input = currentState.input))
                }
                is ScreenIntent.Item -> {
                    updateState { state -> state.copy(input = intent.input) }
                    emitEffect(ScreenEffect.Result(input = intent.input))
                }
            }
        }
    }


    fun init() = sendIntent(ScreenIntent.Init)
    fun selectFirst() = sendIntent(ScreenIntent.Item(0))
    fun selectSecond() = sendIntent(ScreenIntent.Item(1))
    /**
     * Clear bypasses handleIntent, so the stored input is kept and a later Init still reports it.
     */
    fun clearSelection() = emitEffect(ScreenEffect.Clear)
}
