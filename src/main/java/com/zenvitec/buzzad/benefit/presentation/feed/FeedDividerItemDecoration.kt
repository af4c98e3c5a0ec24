/*
 * Adds a fixed top gap (the bzv_space_8 dimension) above each visible row of the list except the
 * first; hidden rows get no gap.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Space between the feed's shown rows; a hidden row (an unfilled ad) takes none. */
class FeedDividerItemDecoration(
    private val feedConfig: FeedConfig,
    private val layoutManager: LinearLayoutManager,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Both position 0 and RecyclerView.NO_POSITION (-1) return here, so neither the first row
        // nor a view without an adapter position gets a gap.
        if (position <= 0 || view.visibility != View.VISIBLE) return
        outRect.top = view.resources.getDimensionPixelSize(R.dimen.bzv_space_8)
    }
}
