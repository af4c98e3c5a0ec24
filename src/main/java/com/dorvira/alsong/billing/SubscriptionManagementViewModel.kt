/*
 * Lets the subscription screen trigger an unsubscribe dialog: showUnSubscriptionDialog launches a
 * coroutine in viewModelScope that emits UnsubscribeEvent to whoever collects eventFlow.
 */
package com.dorvira.alsong.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SubscriptionManagementViewModel : ViewModel() {
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<Event>()
    val eventFlow: SharedFlow<Event> = _eventFlow

    fun showUnSubscriptionDialog() {
        viewModelScope.launch {
            _eventFlow.emit(Event.UnsubscribeEvent)
        }
    }

    sealed class Event {
        object UnsubscribeEvent: Event()
    }
}
