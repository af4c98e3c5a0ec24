package com.zenvitec.buzzad.benefit.pop.feedutility

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** The SDK's own utility area: it shows nothing. */
open class DefaultPopUtilityLayoutHandler(protected val context: Context) : PopUtilityLayoutHandler {
    override fun onLayoutCreated(utilityLayout: FrameLayout) {
        utilityLayout.visibility = View.GONE
    }
}
