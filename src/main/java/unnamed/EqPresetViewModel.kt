package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The preset screen's tabs: 0 is the built-in preset list, 1 the user preset list. A tab click
 * selects the tab and asks the screen to show its list; back closes the screen.
 */
class EqPresetViewModel : ViewModel() {
    data class TabState(val selectedTab: Int = 0)

    private val tabState = MutableStateFlow(TabState())
    private val viewEvents = Channel<ViewEvent>(Channel.BUFFERED)

    fun tabStates(): StateFlow<TabState> = tabState

    fun events(): Flow<ViewEvent> = viewEvents.receiveAsFlow()

    /** Shows the list of the current tab. */
    fun load() = selectTab(tabState.value.selectedTab)

    fun onPresetTabClicked() = selectTab(0)

    fun onUserTabClicked() = selectTab(1)

    fun onBackClicked() {
        viewEvents.trySend(ViewEvent.Close)
    }

    private fun selectTab(tab: Int) {
        tabState.value = TabState(tab)
        viewEvents.trySend(ViewEvent.SwitchTab(tab))
    }
}

sealed class ViewEvent {
    data class SwitchTab(val tab: Int) : ViewEvent()

    object Close : ViewEvent()
}
