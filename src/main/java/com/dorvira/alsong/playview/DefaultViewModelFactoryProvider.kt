/*
 * Returns the activity's default view model factory on every call, for APIs that take a lambda
 * producing a factory.
 */
package com.dorvira.alsong.playview

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
