/*
 * Finds four views of an inflated reset_password layout once, when the binding is constructed, and
 * holds them as properties.
 */
package unnamed

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.dorvira.altoolslogin.ui.custom.CustomPasswordCheckView

/**
 * Views of reset_password (reset the password after certification).
 */
class ResetPasswordBinding(val root: View) {
    /**
     * Each lookup is assigned to a non-null property, so an id missing from root fails at
     * construction rather than on later use.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val nextButton: Button = root.findViewById(R.id.next_button)
    val helpButton: View = root.findViewById(R.id.help_button)
    val passwordFields: CustomPasswordCheckView = root.findViewById(R.id.password_fields)
}
