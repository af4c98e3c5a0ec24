package com.zenvitec.buzzad.benefit.pop.feedutility

import android.widget.FrameLayout

/** Fills the content screen's utility area (under the feed) with the host's views. */
interface PopUtilityLayoutHandler {
    fun onLayoutCreated(utilityLayout: FrameLayout)
}
