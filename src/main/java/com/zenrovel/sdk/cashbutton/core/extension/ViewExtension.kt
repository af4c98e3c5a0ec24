package com.zenrovel.sdk.cashbutton.core.extension

import android.content.res.Resources
import android.os.SystemClock
import android.view.View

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
