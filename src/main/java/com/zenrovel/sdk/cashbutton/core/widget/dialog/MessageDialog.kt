/*
 * Builds a full-width, non-cancelable message dialog with an optional subject, a message and up to
 * two buttons. A caller gets an instance from create, chains subject, message, positive, negative
 * and cancelable (each returns the same dialog), and then calls show. Both buttons start hidden
 * and appear only through a positive or negative call. A click runs the stored IDialogEvent for
 * that button, or dismisses the dialog when none was given. Show and dismiss do nothing while the
 * owning activity is finishing.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton

import com.zenrovel.sdk.cashbutton.R

/**
 * The constructor is private, so instances come only from create. The activity is kept so that
 * show and dismiss can check isFinishing.
 */
class MessageDialog private constructor(
    private val activity: Activity,
) : Dialog(activity, R.style.Zenrovel_Widget_Dialog), View.OnClickListener {

    /**
     * Button callbacks, where null means a click just dismisses. Once a callback is set, a later
     * call with a null callback leaves it unchanged.
     */
    private var negativeEvent: IDialogEvent? = null
    private var positiveEvent: IDialogEvent? = null

    init {
        setContentView(R.layout.avtcb_ly_component_message_dialog)
        // Copies the current window attributes before resizing, so the other attributes set by the
        // theme stay. Width fills the screen and height wraps the content.
        window?.let { dialogWindow ->
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialogWindow.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = layoutParams
        }
        // Buttons stay hidden until positive or negative is called, so a dialog configured with
        // neither shows no buttons.
        this.findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_positive).visibility = View.GONE
        this.findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_negative).visibility = View.GONE
        this.findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_positive).setOnClickListener(this)
        this.findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_negative).setOnClickListener(this)
        // Back press and outside taps are ignored by default; cancelable(true) turns them on.
        this.setCancelable(false)
    }

    companion object {
        fun create(activity: Activity): MessageDialog {
            return MessageDialog(activity)
        }
    }

    /**
     * Dispatches by view id. A set callback replaces the automatic dismiss, so it has to close the
     * dialog itself. For example, after positive(callback = c), a click calls c.onCallback(this),
     * and the dialog stays open unless c dismisses it.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        if (view.id == R.id.avt_cp_cmdl_button_positive) {
            if (positiveEvent != null) {
                positiveEvent?.onCallback(this)
            } else {
                this.dismiss()
            }
        }
        if (view.id == R.id.avt_cp_cmdl_button_negative) {
            if (negativeEvent != null) {
                negativeEvent?.onCallback(this)
            } else {
                this.dismiss()
            }
        }
    }

    /**
     * Both title overloads throw, so a heading is set with subject instead.
     */
    override fun setTitle(title: CharSequence?) {
        throw Exception("deprecated")
    }

    override fun setTitle(textRes: Int) {
        throw Exception("deprecated")
    }

    /**
     * Skips showing while the activity is finishing; dismiss below makes the same check before
     * closing.
     */
    override fun show() {
        if (activity.isFinishing.not()) {
            super.show()
        }
    }

    override fun dismiss() {
        if (activity.isFinishing.not()) {
            super.dismiss()
        }
    }

    fun cancelable(cancelable: Boolean): MessageDialog {
        this.setCancelable(cancelable)
        return this
    }

    /**
     * Each subject and message overload sets the text and makes that view visible; nothing in this
     * class hides it again.
     */
    fun subject(subject: CharSequence): MessageDialog {
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_subject).text = subject
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_subject).visibility = View.VISIBLE
        return this
    }

    fun subject(@StringRes subject: Int): MessageDialog {
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_subject).setText(subject)
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_subject).visibility = View.VISIBLE
        return this
    }

    fun message(message: CharSequence): MessageDialog {
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_message).text = message
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_message).visibility = View.VISIBLE
        return this
    }

    fun message(@StringRes textRes: Int): MessageDialog {
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_message).setText(textRes)
        findViewById<TextView>(R.id.avt_cp_cmdl_tv_message).visibility = View.VISIBLE
        return this
    }

    /**
     * Text and callback change only when non-null, while visibility always follows showButton. For
     * example, positive(showButton = false) hides the button but keeps its earlier text and
     * callback, and a later positive() shows it again with both.
     */
    fun positive(
        showButton: Boolean = true,
        text: CharSequence? = null,
        callback: IDialogEvent? = null,
    ): MessageDialog {
        text?.let {
            findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_positive).text = it
        }
        callback?.let {
            positiveEvent = it
        }
        findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_positive).visibility = if (showButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    /**
     * Same as the CharSequence overload, but takes a string resource id for the label.
     */
    fun positive(
        showButton: Boolean = true,
        @StringRes textRes: Int? = null,
        callback: IDialogEvent?,
    ): MessageDialog {
        textRes?.let {
            findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_positive).setText(it)
        }
        callback?.let {
            positiveEvent = it
        }
        findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_positive).visibility = if (showButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    /**
     * Always shows the positive button and keeps its current label.
     */
    fun positive(
        callback: IDialogEvent? = null,
    ): MessageDialog {
        callback?.let {
            positiveEvent = it
        }
        findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_positive).visibility = View.VISIBLE
        return this
    }

    /**
     * Mirrors positive for the negative button: a null text or callback leaves the previous one in
     * place.
     */
    fun negative(
        showButton: Boolean = true,
        text: CharSequence? = null,
        callback: IDialogEvent? = null
    ): MessageDialog {
        text?.let {
            findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_negative).text = it
        }
        callback?.let {
            negativeEvent = it
        }
        findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_negative).visibility = if (showButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    fun negative(
        showButton: Boolean = true,
        @StringRes textRes: Int? = null,
        callback: IDialogEvent? = null
    ): MessageDialog {
        textRes?.let {
            findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_negative).setText(it)
        }
        callback?.let {
            negativeEvent = it
        }
        findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_negative).visibility = if (showButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return this
    }

    fun negative(
        callback: IDialogEvent? = null,
    ): MessageDialog {
        callback?.let {
            negativeEvent = it
        }
        findViewById<AppCompatButton>(R.id.avt_cp_cmdl_button_negative).visibility = View.VISIBLE
        return this
    }

    /**
     * Receives the dialog itself as a DialogInterface, so the handler can dismiss or cancel it.
     */
    interface IDialogEvent {
        fun onCallback(dialog: DialogInterface)
    }
}
