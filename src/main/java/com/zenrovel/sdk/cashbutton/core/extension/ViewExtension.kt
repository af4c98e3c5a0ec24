package com.zenrovel.sdk.cashbutton.core.extension

import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.widget.TextView

/** VISIBLE when true, GONE when false */
fun View.toVisible(boolean: Boolean) {
    visibility = if (boolean) View.VISIBLE else View.GONE
}

/** the same for a view that may be missing */
@JvmName("toVisibleLayout")
fun toVisible(layout: View?, status: Boolean) {
    layout?.toVisible(status)
}

/** VISIBLE when true, INVISIBLE when false (keeps its space) */
fun View.toInVisible(boolean: Boolean) {
    visibility = if (boolean) View.VISIBLE else View.INVISIBLE
}

/** a click listener that drops the clicks coming within [interval] ms of the last one taken */
fun View.setOnClickWithDebounce(interval: Long = 600L, action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= interval) {
            lastClick = now
            action(it)
        }
    }
}

/** dp to px on this device */
val Int.toPX: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** the text view's compound drawables by side (drawable resources, 0 for none) */
fun TextView.compoundDrawablesWithIntrinsicBounds(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
