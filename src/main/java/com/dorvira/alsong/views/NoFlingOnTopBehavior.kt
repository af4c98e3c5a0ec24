/*
 * An AppBarLayout behavior that swallows positive-dy non-touch (fling) nested pre-scroll while the
 * bar's top sits at 0, so a fling does not move the bar from there.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout

class NoFlingOnTopBehavior(context: Context, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // 스크롤 가동후 바로 위로 드래그 했을때 뷰가 움직이지 않게 한다.
        if (child.top == 0 && type == ViewCompat.TYPE_NON_TOUCH && dy > 0) {
            // Reporting all of dy as consumed leaves nothing of this step for the scrolling child.
            consumed[1] = dy
            return
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }
}
