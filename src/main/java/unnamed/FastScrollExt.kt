package unnamed

import android.graphics.Color
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

/**
 * The section popup of the fast scroller by list type: -1 (a list without sections) shows no
 * popup, any other type (the sort the list follows, whose sections the adapter names) shows it.
 */
fun FastScrollRecyclerView.setPopupViewType(type: Int) {
    setPopupBgColor(if (type < 0) Color.TRANSPARENT else Color.DKGRAY)
    setPopupTextColor(if (type < 0) Color.TRANSPARENT else Color.WHITE)
}
