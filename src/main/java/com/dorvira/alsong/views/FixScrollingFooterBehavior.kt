/*
 * A CoordinatorLayout behavior that keeps the standard app-bar scrolling offset and also sets the
 * child's bottom padding to the part of the app bar's scroll range not yet scrolled away. The
 * result is totalScrollRange plus the app bar's top. For example, a range of 200 with top -50
 * gives 150 px of padding, and a fully expanded bar with top 0 gives 200. The padding is rewritten
 * only when it differs, and the return value reports whether either the base behavior or the
 * padding changed the child.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * 자식 뷰의 아래쪽 패딩을 AppBar의 스크롤 범위와 위치에 맞춥니다.
 */
@Suppress("unused")
class FixScrollingFooterBehavior : AppBarLayout.ScrollingViewBehavior {
    private var appBarLayout: AppBarLayout? = null

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun getAppBarOffset(appBar: AppBarLayout): Int {
        return appBar.totalScrollRange + appBar.getTop()
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (appBarLayout == null) {
            // The first dependency is cached. The base ScrollingViewBehavior depends only on
            // AppBarLayout views, which makes the cast hold.
            appBarLayout = dependency as AppBarLayout
        }
        val changed = super.onDependentViewChanged(parent, child, dependency)
        val offset = getAppBarOffset(appBarLayout!!)
        // Comparing first avoids a layout request on every dependency callback when the padding is
        // already correct.
        val isPaddingNeeded = offset != child.paddingBottom
        if (isPaddingNeeded) {
            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, offset)
            child.requestLayout()
        }
        // True when either step changed the child, so the coordinator treats the child as updated.
        return isPaddingNeeded || changed
    }
}
