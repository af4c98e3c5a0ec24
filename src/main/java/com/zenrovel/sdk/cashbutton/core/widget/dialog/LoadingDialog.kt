/*
 * Wraps one plain Dialog that holds a loading layout on a transparent background without dimming.
 * It exposes show, dismiss, cancel and a percent label. The Dialog is created once per instance
 * and reused across show calls.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R

internal class LoadingDialog(private val activity: Activity) {

    private var dialog: Dialog = Dialog(activity)

    init {
        // Below Lollipop the title bar is removed explicitly so only the layout shows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog.setContentView(R.layout.avtcb_ly_component_loading_dialog)
        dialog.setOwnerActivity(activity)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The flag only governs touches outside; the back key keeps the Dialog's default cancelable
     * setting.
     */
    fun show(cancelable: Boolean = false) {
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Unlike dismiss, cancel also triggers any cancel listener on the Dialog; none is set here.
     */
    fun cancel() {
        dialog.cancel()
    }

    /** how far a flow behind the dialog has come, shown under the spinner */
    var progressPercent: Int = 0
        set(value) {
            field = value
            // The label lookup may return null, in which case the text is skipped; for example, 42
            // becomes "42%", and values are not clamped, so 150 shows "150%".
            dialog.findViewById<TextView>(R.id.avt_cp_cld_tv_percent)?.text = "$value%"
        }
}
