package com.dorvira.alsong.playview

import unnamed.OneTimeEvent

/**
 * Notifies the activity for every collected event whose content has not been handled yet.
 */
class UpdateStateCollector(
    private val activity: PlayerActivity
) : kotlinx.coroutines.flow.FlowCollector<OneTimeEvent<Unit>?> {

    /**
     * A null value, or content already handled, never calls the activity.
     */
    override suspend fun emit(value: OneTimeEvent<Unit>?) {
        if (value?.getContentIfNotHandled() != null) {
            activity.onUpdateStateChanged()
        }
    }
}
