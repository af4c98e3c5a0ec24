/*
 * Returns the activity's view model store on every call, for APIs that take a lambda producing a
 * store.
 */
package com.dorvira.alsong.playview

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
