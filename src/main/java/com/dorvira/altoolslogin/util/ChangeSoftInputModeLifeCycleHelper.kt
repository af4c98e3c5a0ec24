package com.dorvira.altoolslogin.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import softinput.SoftInputController
import softinput.SoftInputMode

/**
 * Applies the given soft input mode to the owner fragment's window while it is started and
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
        SoftInputController.setMode((owner as Fragment).requireActivity().window, mode)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Always resets to ADJUST_RESIZE, not to whatever mode was active before onStart.
        SoftInputController.setMode((owner as Fragment).requireActivity().window, SoftInputMode.ADJUST_RESIZE)
        super.onStop(owner)
    }
}
