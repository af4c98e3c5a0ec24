/*
 * Looks up the views of the password-change layout once, when the binding is built from root. Each
 * property holds the view with that id. An id that is absent, or a view of another class, makes
 * construction throw rather than leave a null or mistyped field.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dorvira.altoolslogin.ui.custom.CustomPasswordCheckView
import com.google.android.material.textfield.TextInputLayout

/**
 * Views of altools_fragment_password (change an expired password).
 */
class PasswordBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(ViewIds.toolbar)
    val contentView: View = root.findViewById(ViewIds.contentView)
    /**
     * Looked up by ViewIds.root, so this can be root itself, since findViewById also checks the
     * view it is called on.
     */
    val outsideTouchView: View = root.findViewById(ViewIds.root)
    val closeButton: Button = root.findViewById(ViewIds.closeButton)
    val submitButton: Button = root.findViewById(ViewIds.submitButton)
    val passwordLayout: TextInputLayout = root.findViewById(ViewIds.currentPasswordLayout)
    val passwordInput: EditText = root.findViewById(ViewIds.currentPasswordEdit)
    val errorText: TextView = root.findViewById(ViewIds.currentPasswordError)
    val passwordFields: CustomPasswordCheckView = root.findViewById(ViewIds.passwordFields)
}
