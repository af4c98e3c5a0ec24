/*
 * Connects the feed's opt-in command to pop: execute launches the opt-in bottom sheet for a feed
 * unit, and isEnabled reports whether pop is opted in and has overlay permission.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand

internal class OptInAndShowPopCommand(private val dataStore: DataStore,
                                      private val context: Context) : OptInAndShowCommand {
    override fun execute(context: Context, feedUnitId: String) {
        context.startActivity(OptInAndShowPopActivity.getIntent(context, feedUnitId))
    }

    override fun isEnabled(): Boolean {
        return BuzzAdPopOptInManager(dataStore).isPopEnabledAndHasPermission(context)
    }

}
