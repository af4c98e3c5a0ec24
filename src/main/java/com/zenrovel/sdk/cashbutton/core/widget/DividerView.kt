/*
 * Draws one dashed line through the middle of the view, horizontal or vertical. The dash length,
 * gap, thickness, colour and orientation are read once from the DividerView attributes. The
 * constructor builds a single stroke Paint with a DashPathEffect, and onDraw reuses it on every
 * frame.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zenrovel.sdk.cashbutton.R

class DividerView : View {
    /**
     * onDraw compares the orientation attribute only with this value, so any other number draws a
     * vertical line.
     */
    var ORIENTATION_HORIZONTAL: Int = 0
    var ORIENTATION_VERTICAL: Int = 1

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dashGap: Int
    private val dashLength: Int
    private val dashThickness: Int
    private val color: Int
    private val orientation: Int

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.DividerView, 0, 0
        )
        try {
            // Read values from the XML attributes.
            this.dashGap = attributes.getDimensionPixelSize(R.styleable.DividerView_ldv_dashGap, 5)
            this.dashLength = attributes.getDimensionPixelSize(R.styleable.DividerView_ldv_dashLength, 5)
            this.dashThickness = attributes.getDimensionPixelSize(R.styleable.DividerView_ldv_dashThickness, 3)
            this.color = attributes.getColor(R.styleable.DividerView_ldv_color, Color.BLACK)
            this.orientation = attributes.getInt(R.styleable.DividerView_ldv_orientation, this.ORIENTATION_HORIZONTAL)
            // Generate the Paint
            this.paint.color = this.color
            this.paint.style = Paint.Style.STROKE
            this.paint.strokeWidth = this.dashThickness.toFloat()
            // The intervals alternate on and off starting with a dash at phase 0, so the defaults
            // repeat a 5px dash and a 5px gap every 10px.
            this.paint.pathEffect = DashPathEffect(floatArrayOf(this.dashLength.toFloat(), this.dashGap.toFloat()), 0f)
        } finally {
            // The array is recycled even when a read throws, and the exception still propagates
            // out of the constructor.
            attributes.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // The stroke is centred on the line; for example, height 10 puts it at y 5, and thickness
        // 3 covers 3.5 to 6.5.
        if (this.orientation == this.ORIENTATION_HORIZONTAL) {
            val halfHeight = this.height * 0.5f
            canvas?.drawLine(0f, halfHeight, this.width.toFloat(), halfHeight, this.paint)
        } else {
            val halfWidth = this.width * 0.5f
            canvas?.drawLine(halfWidth, 0f, halfWidth, this.height.toFloat(), this.paint)
        }
    }
}
