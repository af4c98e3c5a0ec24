/*
 * Item decoration that sets each given side of every item's offset rectangle to a dimension
 * resource converted to whole pixels. Sides left null keep whatever the super call put in outRect.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class DimensionItemDecoration(
    private val resources: Resources,
    private val top: Int? = null,
    private val right: Int? = null,
    private val left: Int? = null,
    private val bottom: Int? = null
) : RecyclerView.ItemDecoration() {

    /**
     * i is a dimension resource id, not a pixel count. getDimension yields pixels as a float, so
     * 7.5px rounds to 8.
     */
    fun resolveOffset(i: Int) =
        resources.getDimension(i).roundToInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Runs first so that only the non-null sides below overwrite the rectangle.
        super.getItemOffsets(outRect, view, parent, state)
        right?.let { outRect.right = resolveOffset(it) }
        left?.let { outRect.left = resolveOffset(it) }
        bottom?.let { outRect.bottom = resolveOffset(it) }
        top?.let { outRect.top = resolveOffset(it) }
    }
}
