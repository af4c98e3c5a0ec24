/*
 * Base frame layout for both box buttons that adds a touch listener which consumes nothing.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The lint warning is suppressed because the listener never calls performClick; returning false
 * leaves that to the default handling.
 */
@SuppressLint("ClickableViewAccessibility")
open class BaseButtonView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // the event is left to the click listener
                return false
            }
        })
    }
}
