/*
 * Finds the toolbar and the retry button in an inflated root view once, at construction, and keeps
 * them.
 */
package unnamed

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar

/**
 * Views of altools_login_layout (the find-account screen).
 */
class LoginLayoutBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(ViewIds.toolbar)
    val retryButton: Button = root.findViewById(ViewIds.retryButton)
}
