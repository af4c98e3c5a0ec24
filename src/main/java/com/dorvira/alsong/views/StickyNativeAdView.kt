/*
 * Holds a single ad view. setAdView detaches the given view from any ViewGroup parent and makes it
 * the only child here, because a view may belong to only one parent.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class StickyNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adView: View? = null

    fun setAdView(adView: View) {
        this.adView = adView
        val parent = adView.parent
        val parentViewGroup = parent as? ViewGroup
        parentViewGroup?.removeView(adView)

        // Any earlier ad or other child is dropped before the new one is added.
        removeAllViews()
        addView(adView)
    }
}
