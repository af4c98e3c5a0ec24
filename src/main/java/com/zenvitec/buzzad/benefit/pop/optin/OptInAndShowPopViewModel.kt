/*
 * Carries button clicks from OptInAndShowPopFragment to OptInAndShowPopActivity, which share one
 * instance through the activity's ViewModelProvider; confirm and cancel each set their own
 * LiveData to true.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class OptInAndShowPopViewModel : ViewModel() {
    private val continueEvent: MutableLiveData<Boolean> = MutableLiveData()
    private val finishEvent: MutableLiveData<Boolean> = MutableLiveData()

    val shouldContinue: LiveData<Boolean>
        get() = continueEvent

    val shouldFinish: LiveData<Boolean>
        get() = finishEvent

    fun executeConfirmation() {
        continueEvent.value = true
    }

    fun executeCancellation() {
        finishEvent.value = true
    }
}
