/*
 * Shows a toast from a text or a string resource and runs the callback right after, without
 * waiting for the toast, since show() only queues it.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** shows the toast, then runs [callback] */
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT, callback: () -> Unit = {}) {
    Toast.makeText(this, message, duration).show()
    callback()
}

fun Context.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT, callback: () -> Unit = {}) {
    Toast.makeText(this, resId, duration).show()
    callback()
}
