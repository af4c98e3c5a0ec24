/*
 * Sizes the image to the width given by its parent and derives the height from the drawable's
 * aspect ratio. Without a drawable it falls back to normal ImageView measuring.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

class FlexImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (drawable != null) {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            // The height is rounded up. For example, width 300 with a 400×300 drawable gives 225,
            // and a 401×300 drawable gives ceil(224.44) = 225.
            val height = ceil(width.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
