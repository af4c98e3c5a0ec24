package unnamed

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

object HelpLauncher {
    /**
     * Shows the password rule in a popup under the help button; a touch outside closes it.
     */
    fun launch(activity: Activity, anchor: View) {
        val text = TextView(activity).apply {
            setText(R.string.altools_password_rule_error)
            setBackgroundColor(0xFF424242.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            setPadding(24, 16, 24, 16)
        }
        PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .showAsDropDown(anchor)
    }
}
