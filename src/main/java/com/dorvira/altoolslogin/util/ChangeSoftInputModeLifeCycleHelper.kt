package com.dorvira.altoolslogin.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import softinput.SoftInputController
import softinput.SoftInputMode

/**
 * Applies the given soft input mode while the owner is started and
 * restores [SoftInputMode.ADJUST_RESIZE] when it stops.
 */
class ChangeSoftInputModeLifeCycleHelper(
    newMode: SoftInputMode,
) : DefaultLifecycleObserver {
    @JvmField
    val mode: SoftInputMode = newMode

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every start, so the mode is reapplied after each stop.
        SoftInputController.setMode(mode)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Always resets to ADJUST_RESIZE, not to whatever mode was active before onStart.
        SoftInputController.setMode(SoftInputMode.ADJUST_RESIZE)
        super.onStop(owner)
    }
}
