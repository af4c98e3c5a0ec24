/*
 * Leaves a dividerSize gap under every row except the last in getItemOffsets, then onDraw paints
 * the divider into that gap below each attached child. Both use the same last-row test, so no
 * divider follows the final item.
 */
package com.zenrovel.sdk.cashbutton.core.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider drawable between a vertical list's rows, dividerSize px high; with padding the rows'
 * own side padding is kept clear of it.
 */
class VerticalDividerItemDecoration(
    context: Context,
    @DrawableRes drawable: Int,
    private val dividerSize: Int,
    private val padding: Boolean = false,
) : RecyclerView.ItemDecoration() {
    private val divider = ContextCompat.getDrawable(context, drawable)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without an adapter itemCount counts as 0, so no row gets a gap; in a list of 5, rows 0
        // to 3 get dividerSize at the bottom.
        if (parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.bottom = dividerSize
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A drawable that fails to load is null, so nothing is drawn, although the gaps are still
        // left.
        val divider = divider ?: return
        val left = if (padding) parent.paddingLeft else 0
        val right = parent.width - if (padding) parent.paddingRight else 0
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (parent.getChildAdapterPosition(child) >= (parent.adapter?.itemCount ?: 0) - 1) continue
            val top = child.bottom
            divider.setBounds(left, top, right, top + dividerSize)
            divider.draw(canvas)
        }
    }
}
