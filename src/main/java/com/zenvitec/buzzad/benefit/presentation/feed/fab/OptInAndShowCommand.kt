package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context

/** What the feed runs to let the user turn the pop on from the feed. */
interface OptInAndShowCommand {
    fun execute(context: Context, feedUnitId: String)
    fun isEnabled(): Boolean
}
