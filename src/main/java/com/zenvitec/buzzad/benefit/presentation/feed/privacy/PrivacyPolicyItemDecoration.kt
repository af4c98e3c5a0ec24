package com.zenvitec.buzzad.benefit.presentation.feed.privacy

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps the privacy policy row at the bottom of the list when the rows above it do not fill the list. */
class PrivacyPolicyItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view !is FeedPrivacyPolicyBanner) return
        var above = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child !== view) above += child.height
        }
        if (view.height == 0) view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        outRect.top = maxOf(0, parent.height - above - view.measuredHeight)
    }
}
