/*
 * Stores the user's pop opt-in choice as one Boolean under a single DataStore key and reads it
 * back, treating a missing value as disabled.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop

class BuzzAdPopOptInManager(private val dataStore: DataStore) {
    fun enablePop() {
        dataStore.set(PREF_KEY_ENABLED_POP, true)
    }

    fun disablePop() {
        dataStore.set(PREF_KEY_ENABLED_POP, false)
    }

    fun isPopEnabled(): Boolean {
        return dataStore.get(PREF_KEY_ENABLED_POP, Boolean::class.java) ?: false
    }

    fun isPopEnabledAndHasPermission(context: Context): Boolean {
        // Comparing with true makes a null stored value count as false; both the stored flag and
        // the overlay permission must hold.
        return (dataStore.get(PREF_KEY_ENABLED_POP, Boolean::class.java) == true && BuzzAdPop.hasPermission(context))
    }

    companion object {
        const val PREF_KEY_ENABLED_POP = "enabled-pop"
    }
}
