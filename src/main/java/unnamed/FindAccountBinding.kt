/*
 * Looks up the toolbar, its title, the result view and the two buttons by id once, during
 * construction. It must therefore be built with the root of an inflated
 * fragment_find_account_result, and its fields stay tied to that root.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dorvira.altoolslogin.ui.custom.CustomFindAccountResultView

/**
 * Views of fragment_find_account_result.
 */
class FindAccountBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val titleView: TextView = root.findViewById(R.id.toolbar_title)
    val resultView: CustomFindAccountResultView = root.findViewById(R.id.result_view)
    val positiveButton: Button = root.findViewById(R.id.positive_button)
    val negativeButton: Button = root.findViewById(R.id.negative_button)
}
