package com.dorvira.alsong.playview

import unnamed.Event2

/**
 * Notifies the activity for every collected event whose content has not been handled yet.
 */
class UpdateStateCollector(
    private val activity: PlayerActivity
) : kotlinx.coroutines.flow.FlowCollector<Event2<Unit>?> {

    /**
     * A null value, or content already handled, never calls the activity.
     */
    override suspend fun emit(value: Event2<Unit>?) {
        if (value?.getContentIfNotHandled() != null) {
            activity.onUpdateStateChanged()
        }
    }
}
