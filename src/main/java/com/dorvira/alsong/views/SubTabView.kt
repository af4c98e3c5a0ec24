/*
 * A horizontal row of text tabs built from a SubTabAdapter, with one tab marked as selected.
 * setAdapter stores the adapter and the starting index, then calls rebuildTabs, which inflates one
 * tab per adapter position, resets an out-of-range selection to 0 and restyles. Clicking a tab
 * sets selectedIndex and restyles. Each updateTabStyles call with an adapter set ends by reporting
 * selectedIndex to onSelectSubTabListener. Child i is expected to be the tab for adapter position
 * i.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dorvira.alsong.R

import unnamed.TabItemBinding

// sub tab
class SubTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    var onSelectSubTabListener: OnSelectSubTabListener? = null

    private var adapter: SubTabAdapter? = null

    /**
     * firstSelectedIndex is not checked here. rebuildTabs resets it to 0 when it is at or beyond
     * the count, e.g. index 5 with 3 tabs becomes 0.
     */
    fun setAdapter(adapter: SubTabAdapter?, firstSelectedIndex: Int) {
        this.adapter = adapter
        selectedIndex = firstSelectedIndex
        rebuildTabs()
    }

    private var selectedIndex = 0

    fun getSelectedTabIndex(): Int {
        return selectedIndex
    }

    init {
        configureOrientation()
    }

    /**
     * Sets the selection on the given view and restyles all of its tabs, which also notifies the
     * listener.
     */
    private fun selectTab(view: SubTabView, tabIndex: Int, clickedView: View) {
        view.selectedIndex = tabIndex
        view.updateTabStyles()
    }

    // 단일 셀 작업
    fun addTab(index: Int, text: String?) {
        // A null or empty title is rejected with NullPointerException. During rebuildTabs that
        // stops the loop, leaving the earlier tabs already added.
        if (text.isNullOrEmpty()) {
            throw NullPointerException("text is empty")
        }
        // attachToParent is true, so the tab becomes the next child. The click lambda captures
        // index rather than reading the tab's child position.
        val tabItem = TabItemBinding.inflate(LayoutInflater.from(context), this, true)
        tabItem.titleTextView.text = text
        tabItem.root.setOnClickListener {
            selectTab(this, index, it)
        }
    }

    fun configureOrientation() {
        orientation = HORIZONTAL
    }

    // 어댑터가 바인딩 되었을 때 처리가 필요한 테이블 전체 작업
    fun rebuildTabs() {
        removeAllViews()

        adapter?.let {
            val count = it.getCount()
            // weightSum is set to the tab count, e.g. 4 tabs give 4f.
            weightSum = count.toFloat()
            for (i in 0 until count) {
                addTab(i, it.getTabTitle(i))
            }

            if (selectedIndex >= count) {
                selectedIndex = 0
            }
            updateTabStyles()
        }
    }

    // 어댑터 데이터 변경 및 클릭 했을 경우 실행되는 스타일 업데이트 메소드
    fun updateTabStyles() {
        adapter?.let {
            val count = it.getCount()
            // Casts each child to ConstraintLayout and expects the title as its first child. This
            // works only while the children are exactly the tabs rebuildTabs added, in order.
            for (i in count-1 downTo 0) {
                // 실제 셀 아이템 업데이트 작업
                val layout = getChildAt(i) as ConstraintLayout
                val titleView = layout.getChildAt(0) as AppCompatTextView
                val underbar_view = layout.findViewById<View>(R.id.underbar_View)
                // The selected tab gets the subhead2 style, primary color and a visible underbar.
                // The others get paragraph1, tertiary color and an invisible underbar, which still
                // keeps its space.
                if (selectedIndex == i) {
                    titleView.setTextAppearance(R.style.TextAppearance_subhead2)
                    titleView.setLineHeight(resources.getDimensionPixelOffset(R.dimen.subhead2_line_height))
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    underbar_view.visibility = View.VISIBLE
                } else {
                    titleView.setTextAppearance(R.style.TextAppearance_paragraph1)
                    titleView.setLineHeight(resources.getDimensionPixelOffset(R.dimen.paragraph1_line_height))
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.text_tertiary))
                    underbar_view.visibility = View.INVISIBLE
                }
            }
            // Reports the selection even when it did not change, e.g. after every rebuild or a
            // click on the tab that is already selected.
            onSelectSubTabListener?.onSubTabSelected(selectedIndex)
        }
    }

    interface OnSelectSubTabListener {
        fun onSubTabSelected(index : Int)
    }

    abstract class SubTabAdapter {

        abstract fun getTabTitle(position: Int): String

        abstract fun getCount(): Int
    }
}
