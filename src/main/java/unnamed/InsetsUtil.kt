/*
 * Installs a window-insets listener that pads a view by the system bar sizes.
 */
package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps an edge-to-edge screen's content clear of the system bars.
 */
object InsetsUtil {
    @JvmStatic
    fun applyInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top and bottom padding are replaced; left and right padding stay as set. The
            // insets are returned, not consumed, so children still receive them.
            v.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }
    }
}
