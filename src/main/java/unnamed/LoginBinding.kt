/*
 * Looks up the views of the ID and SNS login layout once, from a root view, and keeps each as a
 * read-only property so screen code never searches the view tree itself.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton

/**
 * Views of altools_fragment_login (ID and SNS login).
 */
class LoginBinding(val root: View) {
    /**
     * Every lookup runs in the constructor, so the object may be built only after root holds the
     * inflated layout; a view whose ID is absent or whose class differs from the declared type
     * makes construction throw.
     */
    val contentLayout: View = root.findViewById(ViewIds.contentLayout)
    val containerNormal: View = root.findViewById(ViewIds.containerNormal)
    val pbLoading: View = root.findViewById(ViewIds.pbLoading)
    val toolbarTopAppbar: Toolbar = root.findViewById(ViewIds.toolbar)
    val etTextFieldId: EditText = root.findViewById(ViewIds.etTextFieldId)
    val etTextFieldPassword: EditText = root.findViewById(ViewIds.etTextFieldPassword)
    val btnXTextFieldId: ImageView = root.findViewById(ViewIds.btnXTextFieldId)
    val btnLogin: MaterialButton = root.findViewById(ViewIds.btnLogin)
    val btnOtherAccount: View = root.findViewById(ViewIds.btnOtherAccount)
    val toolbarPopupTopAppbar: View = root.findViewById(ViewIds.toolbarPopupTopAppbar)
    val ivBackButton: ImageView = root.findViewById(ViewIds.ivBackButton)
    val btnHelp: View = root.findViewById(ViewIds.btnHelp)
    /**
     * The four SNS buttons are kept as plain views; which service each one starts is not decided
     * here.
     */
    val btnLogSns1: View = root.findViewById(ViewIds.btnLogSns1)
    val btnLogSns2: View = root.findViewById(ViewIds.btnLogSns2)
    val btnLogSns3: View = root.findViewById(ViewIds.btnLogSns3)
    val btnLogSns4: View = root.findViewById(ViewIds.btnLogSns4)
    val wvLoginWebView: WebView = root.findViewById(ViewIds.wvLoginWebView)
}
