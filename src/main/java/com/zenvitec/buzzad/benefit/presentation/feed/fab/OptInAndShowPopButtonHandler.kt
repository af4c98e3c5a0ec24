package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context

/** What a tap on the feed's pop opt-in button does: the opt-in; a host may give its own handler. */
open class OptInAndShowPopButtonHandler {
    open fun onClick(context: Context, feedUnitId: String, command: OptInAndShowCommand) {
        command.execute(context, feedUnitId)
    }
}
