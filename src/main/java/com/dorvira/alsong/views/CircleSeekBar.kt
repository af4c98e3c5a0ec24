/*
 * A SeekBar drawn as a ring with a 100-degree gap centred at the bottom and moved by dragging
 * around the centre. onSizeChanged derives the centre and radius from the size and padding. onDraw
 * uses them with progress and max to draw a tick at each edge of the gap, a grey background
 * circle, a coloured progress arc and the rotated thumb. onTouchEvent turns the touch point into
 * an angle and maps the angle moved since touch-down onto progress. Because
 * setOnSeekBarChangeListener is overridden to fill seekBarChangeListener, this class fires the
 * start, stop and progress callbacks itself.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.dorvira.alsong.R

/**
 * 원형 [SeekBar]
 */
class CircleSeekBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SeekBar(context, attrs, defStyleAttr) {
    private val arcBounds = RectF()

    /**
     * Ring stroke in pixels: 5dp, for example 10px at a density of 2.
     */
    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
    /**
     * Angular size of the bottom gap. Progress spans the remaining 260 degrees, and each side of
     * the gap's centre is hiddenDegrees, or 50.
     */
    private val arcDegrees = 100f

    /**
     * Initialised from the superclass's thumb so this field matches whatever thumb the SeekBar set
     * up while it was constructed.
     */
    private var thumb: Drawable? = getThumb()

    private val thumbMargin: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
    private val tickOffset: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    private val paint = Paint().apply { style = Paint.Style.STROKE }
    private val divisionDrawable = resources.getDrawable(R.drawable.img_seek_circle_division)

    /**
     * Angle and progress captured at ACTION_DOWN; each later move computes progress from these
     * instead of adding up small steps.
     */
    private var touchStartAngle = 0.0
    private var startProgress = 0
    private var isTracking = false

    private var seekBarChangeListener: OnSeekBarChangeListener? = null

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // The indeterminate style keeps the normal SeekBar drawing.
        if (isIndeterminate) {
            super.onDraw(canvas)
            return
        }

        val progress = progress
        val max = max
        // Ring radius inset by the stroke and half the thumb height, cut to whole pixels. For
        // example, radius 100, stroke 10 and a 24px thumb give 78.
        val tempRadius = (radius - strokeWidth - (thumb?.intrinsicHeight?.shr(1) ?: 0)).toInt().toFloat()
        val hiddenDegrees = arcDegrees / 2f
        // Progress as a share of the 260 usable degrees. For example, progress 50 of max 100 gives
        // 130.
        val sweeping = (360f - arcDegrees) * (progress.toFloat() / max)

        // 둥근 원
        arcBounds.left = centerX - tempRadius
        arcBounds.top = centerY - tempRadius
        arcBounds.right = centerX + tempRadius
        arcBounds.bottom = centerY + tempRadius

        val divisionWidth = divisionDrawable.intrinsicWidth / 2f
        val divisionHeight = divisionDrawable.intrinsicHeight / 2f

        // The tick drawable is centred just outside the ring on the positive x axis, offset by
        // tickOffset, and the rotations below carry it to each gap edge.
        divisionDrawable.setBounds(
                (centerX + tempRadius + strokeWidth - divisionWidth + tickOffset).toInt(),
                (centerY - divisionHeight).toInt(), (centerX + tempRadius + strokeWidth + divisionWidth + tickOffset).toInt(),
                (centerY + divisionHeight).toInt()
        )

        // 틱 시작을 그린다.
        canvas.save()
        // Rotating by 140 degrees clockwise from the right places this tick at the lower-left edge
        // of the gap.
        canvas.rotate(hiddenDegrees + 90f, centerX, centerY)
        divisionDrawable.draw(canvas)
        canvas.restore()

        // 틱 끝을 그린다.
        canvas.save()
        // 400 degrees is the same as 40, which places this tick at the lower-right edge of the
        // gap.
        canvas.rotate(360f + 90f - hiddenDegrees, centerX, centerY)
        divisionDrawable.draw(canvas)
        canvas.restore()

        paint.isAntiAlias = true
        // The background ring is 2px thinner than the progress arc, so the arc fully covers it.
        paint.strokeWidth = strokeWidth - 2f
        paint.color = ContextCompat.getColor(context, R.color.icon_disabled)

        canvas.save()
        // After the 90-degree rotation, angle 0 of drawArc points straight down, so angles below
        // count clockwise from the bottom of the ring.
        canvas.rotate(90f, centerX, centerY)
        canvas.drawArc(
                arcBounds, 0f,
                360f, false, paint)
        canvas.restore()

        if (sweeping > 0f) {
            paint.strokeWidth = strokeWidth
            paint.color = if (isEnabled) {
                ContextCompat.getColor(context, R.color.icon_tint_primary_blue)
            } else {
                ContextCompat.getColor(context, R.color.icon_disabled)
            }

            canvas.save()
            canvas.rotate(90f, centerX, centerY)
            // Starts 50 degrees past the bottom, at the left edge of the gap, and sweeps
            // clockwise. With a sweep of 130 it ends at the top.
            canvas.drawArc(arcBounds, hiddenDegrees, sweeping, false, paint)
            canvas.restore()
        }

        // Thumb
        if (thumb != null) {
            canvas.save()

            val width = thumb!!.intrinsicWidth
            // Half the thumb height, used to centre the thumb vertically on the axis.
            val height = thumb!!.intrinsicHeight shr 1
            // The thumb is laid out on the positive x axis just inside the ring, thumbMargin from
            // its edge, and then rotated to the end of the progress arc.
            thumb!!.setBounds((centerX + tempRadius - width.toFloat() - thumbMargin).toInt(), (centerY - height).toInt(),
                    (centerX + tempRadius - thumbMargin).toInt(), (centerY + height).toInt())

            // The rotation is the start tick's angle plus the sweep. For progress 50 of 100 it is
            // 50 + 90 + 130 = 270, the top of the ring.
            canvas.rotate(hiddenDegrees + 90f + sweeping, centerX, centerY)
            thumb!!.draw(canvas)

            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val minX = paddingLeft
        val maxX = w - paddingRight
        val minY = paddingTop
        val maxY = h - paddingBottom
        centerX = (minX + maxX).toFloat() / 2f
        centerY = (minY + maxY).toFloat() / 2f
        // The ring fits the smaller of the padded width and height, centred in the padded area.
        radius = Math.min(maxX - minX, maxY - minY).toFloat() / 2f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets a disabled or indeterminate bar ignore the gesture.
        if (isIndeterminate || !isEnabled) return false

        val action = event.action
        // Save previous progress to check progress change after update
        val oldProgress = progress

        val xResXY = event.x - centerX
        val yResXY = event.y - centerY
        val changedMax = max

        // The gap size in radians, about 1.745 for 100 degrees.
        val currentArc = arcDegrees / 180.0 * Math.PI

        // 화살표 방향은 0도
        var touchAngle = Math.atan2(yResXY.toDouble(), xResXY.toDouble()) - Math.PI / 2.0

        // 0.3 of the gap, about 0.52 radians or 30 degrees on each side of the bottom, counts as
        // the dead zone that ends tracking.
        var checkRange = 0.3
        checkRange *= currentArc
        if (touchAngle < 0) {
            touchAngle += Math.PI * 2.0
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touchStartAngle = touchAngle
            startProgress = progress
            isTracking = true
            seekBarChangeListener?.onStartTrackingTouch(this)
        } else if (event.action == MotionEvent.ACTION_UP) {
            if (isTracking) seekBarChangeListener?.onStopTrackingTouch(this)
            isTracking = false
        } else if (isTracking) {

            // Dragging into the dead zone stops tracking for later events, but the progress update
            // below still runs for this one.
            if (touchAngle < checkRange || touchAngle > Math.PI * 2.0 - checkRange) {
                isTracking = false
                seekBarChangeListener?.onStopTrackingTouch(this)
            }

            val changeAngle = touchAngle - touchStartAngle

            // PI * 2 -> current degrees
            val rotate = changeAngle / (Math.PI * 2 - currentArc) * changedMax.toDouble()

            // toInt truncates toward zero, so a small drag in either direction changes nothing
            // until it is worth a whole step.
            var targetProgress = startProgress + rotate.toInt()

            if (targetProgress < 0) {
                targetProgress = 0
            } else if (targetProgress > changedMax) {
                targetProgress = changedMax
            }

            progress = targetProgress

            val newProgress = progress

            // The listener hears only real changes, including none after clamping at 0 or max.
            if (oldProgress != newProgress) {
                seekBarChangeListener?.onProgressChanged(this, newProgress, false)
            }
        }
        // Every event is consumed while enabled, so parents never get the drag.
        return true
    }

    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        seekBarChangeListener = l
    }

    /**
     * thumb 교체.
     */
    override fun setThumb(thumb: Drawable?) {
        // Kept here because onDraw positions and draws the thumb itself instead of relying on the
        // superclass drawing.
        this.thumb = thumb
        super.setThumb(thumb)
    }
}
