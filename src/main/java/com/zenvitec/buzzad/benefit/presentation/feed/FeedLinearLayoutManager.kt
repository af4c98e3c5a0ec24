package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The feed list's layout, which also tells how far the list is scrolled (from its first shown row). */
class FeedLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    val calculatedVerticalScrollOffset: Int
        get() {
            val first = findFirstVisibleItemPosition()
            val view = findViewByPosition(first) ?: return 0
            return first * view.height - getDecoratedTop(view)
        }
}
