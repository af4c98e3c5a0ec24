/*
 * Makes a ProfileFormViewModel from the activity's application and the unit id, whatever class is
 * asked for; the cast assumes that class.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ProfileFormViewModelFactory(private val activity: Activity, private val unitId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfileFormViewModel(activity.application, unitId) as T
}
