/*
 * Holds the timer-setting screen's state and one-shot events, using BaseViewModel's updateState
 * and emitEffect. Pane switches and the formatted remaining time change state, while navigation
 * clicks, messages and delayed scroll requests go out as events.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import dagger.internal.Preconditions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class PlayerViewModel :
    BaseViewModel<SettingTimerState, PlayerEvent, PlayerIntent>(
        initialState = SettingTimerState()
    ) {
    /**
     * Rejects a null intent through checkNotNull before passing it to onIntent.
     */
    override fun handleIntent(intent: PlayerIntent) = onIntent(Preconditions.checkNotNull(intent))

    fun onNextClick() = emitEffect(PlayerEvent.NextClick)

    fun onPreviousClick() = emitEffect(PlayerEvent.PreviousClick)

    /**
     * Runs in viewModelScope, so a pending scroll is dropped if the ViewModel is cleared before
     * the delay ends; the default of 0 still emits from a coroutine rather than inline.
     */
    fun emitAfterDelay(y: Int, delayMillis: Long = 0L) {
        viewModelScope.launch {
            delay(delayMillis)
            emitEffect(PlayerEvent.ScrollTo(y))
        }
    }

    open fun onIntent(intent: PlayerIntent) {

    }

    /**
     * The two pane flags are always set opposite each other, so exactly one pane is marked
     * visible.
     */
    fun showSettingPane() = updateState {
        copy(isWorkingPaneVisible = false, isSettingPaneVisible = true)
    }

    fun showMessage(messageRes: Int) = emitEffect(PlayerEvent.ShowMessage(messageRes))

    fun showWorkingPane() = updateState {
        copy(isWorkingPaneVisible = true, isSettingPaneVisible = false)
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5 and shows 01:02:05.
     * Hours are not capped at 24, and Locale.ENGLISH keeps ASCII digits.
     */
    fun showTime(time: Int) {
        val hour = time / 3600
        val min = (time % 3600) / 60
        val sec = time % 60
        val s = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, min, sec)
        updateState {
            copy(remainingTimeFormatted = s)
        }
    }

}
