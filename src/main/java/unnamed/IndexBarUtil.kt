/*
 * Runs a side index for a fast-scroll list. updateIndex fills the index bar with one equally
 * weighted child for each entry of indexBar.indexListBar, and touches on the bar scroll the list
 * to the matching row. A touch stores its Y coordinate, then displayListItem divides the bar's
 * height into indexCount equal cells to pick an entry. The gesture detector repeats this while the
 * finger drags. indexCount and lastPosition are set in updateIndex, so it must run before touches
 * can map to rows. When the index is off, the library's fast-scroll thumb is shown instead, unless
 * the list is empty.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvira.alsong.R
import com.dorvira.alsong.views.IndexBar
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

/**
 * GestureDetector : onTouch 를 단순화 시켜준다.
 */


class IndexBarUtil(
    private val context: Context,
    private val recyclerView: FastScrollRecyclerView,
    private val recyclerViewAdapter: RecyclerView.Adapter<*>,
    private val indexBarLayout: View,
    private val indexBar: IndexBar
) {
    /**
     * Last measured height of the bar in pixels; it stays 0 until the bar has been laid out.
     */
    private var indexBarHeight: Int = 0
    private var touchX = 0f
    private var touchY = 0f
    private var indexCount: Int = 0
    /**
     * Adapter index of the final row, captured when the index is built; it caps the look-ahead
     * scroll in displayListItem.
     */
    private var lastPosition: Int = 0

    /**
     * Receives each touch after displayListItem has run, so drags are reported through onScroll.
     */
    private var gestureDetector: GestureDetector = GestureDetector(context, GestureListener())

    /**
     * Takes the first measured height, ignores a 0 height from an unmeasured view so a known
     * height is kept, and otherwise follows any size change.
     */
    private fun shouldUpdateHeight(height: Int): Boolean = when {
        indexBarHeight == 0 -> true
        height == 0 -> false
        indexBarHeight != height -> true
        else -> false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun displayListItem() {
        val indexListBar = indexBar.indexListBar
        val rowSections = indexBar.rowSections

        val view = indexBar
        if (shouldUpdateHeight(view.height)) {
            indexBarHeight = view.height
        }

        // Example: a 520 px bar with 26 entries gives 20 px cells, so touchY 95 maps to entry 4.
        val cellHeight = indexBarHeight.toDouble() / indexCount.toDouble()
        val itemPostion = (touchY / cellHeight).toInt()

        // Truncation toward zero means a touch less than one cell above the bar still maps to
        // entry 0. Only touches further up are dropped here, and touches below the last cell fail
        // the size check that follows.
        if (itemPostion < 0) {
            AlsongLog.log("itemPostion is -1 in displayListItem()")
            return
        }

        if (itemPostion < indexListBar.size) {
            // Each entry is read as an array whose element 0 is the label and element 1 the target
            // row.
            val item = indexListBar[itemPostion] as Array<*>
            val itemString = item[0]

            // Labels missing from rowSections jump straight to the row stored in the entry; a
            // negative row is ignored.
            if(!rowSections.containsKey(itemString)) {
                val itemNum: Int = item[1].toString().toInt()
                if (itemNum >= 0) {
                    recyclerView.layoutManager?.scrollToPosition(itemNum)
                }
            } else {
                val itemNum: Int? = rowSections[itemString]

                if (itemNum != null && itemNum >= 0) {
                    // The cast requires the list to use a LinearLayoutManager on this path.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val viewFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    // When moving down, the target is pushed 6 rows past the section start, capped
                    // at lastPosition; a section at 40 with last row 99 scrolls to 46.
                    // scrollToPosition only scrolls until the row is visible, so this keeps the
                    // section start above the bottom edge. When moving up, the start row itself is
                    // used.
                    if(viewFirstVisibleItemPosition < itemNum){
                        val scrollPosition = if(itemNum + 6 <=  lastPosition){
                            itemNum + 6
                        } else{
                            lastPosition
                        }
                        recyclerView.layoutManager?.scrollToPosition(scrollPosition)
                    } else{
                        recyclerView.layoutManager?.scrollToPosition(itemNum)
                    }
                }
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updateIndex(isEnabled: Boolean, indexType: IndexBar.IndexType?, songListItems: List<Any?>) {

        // indexBar 빌드
        if (isEnabled) {
            // Switch ON
            recyclerView.visibility = View.VISIBLE
            // The library's fast-scroll thumb stays hidden while the index bar handles scrolling.
            recyclerView.setThumbEnabled(false)
            indexBarLayout.visibility = View.VISIBLE
            indexBar.build(context, songListItems, indexType)

            // The listener returns the gesture detector's result, and onDown returns true, so the
            // bar keeps receiving the rest of each touch sequence.
            indexBar.setOnTouchListener { v, event ->

                val view = indexBar

                view.performClick()

                touchX = event.x
                touchY = event.y
                displayListItem()
                gestureDetector.onTouchEvent(event)
            }
            lastPosition = recyclerViewAdapter.itemCount - 1

            val view = indexBar
            // Old labels are cleared before the count check, so an empty index leaves the bar
            // blank with indexCount 0.
            view.removeAllViews()

            val indexListBar = indexBar.indexListBar

            // 이상시 리턴
            indexCount = indexListBar.size
            if (indexCount < 1) return

            // View 사이즈 글줄 갯수 등
            if (shouldUpdateHeight(view.height)) {
                indexBarHeight = view.height
            }

            // The counter is a Double compared with the Int count and converted back for indexing;
            // i runs from 1 to indexCount and reads entry i-1.
            var i = 1.0
            while (i <= indexCount) {
                val itemString = indexListBar[i.toInt() - 1][0].toString()
                // An entry whose label equals the escaped marker character gets the dot drawable
                // instead of text.
                if (itemString.compareTo("\u25cf") == 0) {
                    val iconView = ImageView(context)
                    iconView.isClickable = true
                    iconView.setImageResource(R.drawable.ic_sidebar_index_dot)
                    // Weight 1 on every child splits the bar's length evenly, which matches the
                    // equal cells that displayListItem assumes.
                    iconView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                    )

                    view.addView(iconView)
                } else {
                    val textView = TextView(context)
                    textView.text = itemString
                    textView.gravity = Gravity.CENTER
                    textView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.text_secondary
                        )
                    )
                    textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                    )
                    textView.includeFontPadding = false
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

                    view.addView(textView)
                }
                i++
            }
        } else {
            // Switch Off
            if (songListItems.isEmpty()) {
                recyclerView.visibility = View.GONE
                recyclerView.setThumbEnabled(false)
            } else {
                recyclerView.visibility = View.VISIBLE
                recyclerView.setThumbEnabled(true)
            }
            indexBarLayout.visibility = View.GONE
        }
    }

    /**
     * onDown and onFling return true to claim the events, and onScroll maps the finger's position
     * again during a drag.
     */
    inner class GestureListener : SimpleOnGestureListener() {
        override fun onDown(event: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The tracked point follows the current position of the drag.
            touchX = e2.x
            touchY = e2.y
            // Points above or left of the bar are skipped.
            if (touchX < 0 || touchY < 0) {
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
            displayListItem()

            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }


}
