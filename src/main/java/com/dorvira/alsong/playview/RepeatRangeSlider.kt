/*
 * Draws an A-B repeat slider over a time range in milliseconds and turns touches into marker and
 * playback-position changes. Callers push state in through setRange and the marker and position
 * setters. Each setter clamps its value, ignores calls while the user drags that same element, and
 * calls invalidate so onDraw repaints from the stored fields. onTouchEvent picks a drag target on
 * ACTION_DOWN, updates the fields on each move, and reports through the listeners on release.
 * While bMarkerFollowing is set, B is recomputed from A and the playback position instead of being
 * held.
 */
package com.dorvira.alsong.playview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.dorvira.alsong.R

import java.util.Locale

import kotlin.math.min

class RepeatRangeSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Each size is converted from dp to pixels once, at construction, using the display density;
     * on a density-2.0 screen the 4dp stroke becomes 8 px.
     */
    private val strokeWidth = dpToPx(4f)
    private val thumbHeight = dpToPx(20f)
    /**
     * Used only as the horizontal inset of the track; because it equals markerWidth, an A marker
     * at rangeMin fills exactly the space between paddingLeft and the track start.
     */
    private val thumbRadius = dpToPx(16f)
    private val markerWidth = dpToPx(16f)
    private val cornerRadius = dpToPx(2f)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, R.color.black20)
    }
    private val disabledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, R.color.bg_tint_disabled)
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, R.color.bg_tint_secondary)
    }
    private val currentPositionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, R.color.bg_tint_secondary)
    }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, R.color.bg_tint_primary)
    }
    private val aLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, R.color.white_fixed)
        textSize = dpToPx(10f)
        textAlign = Paint.Align.CENTER
    }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, android.R.color.transparent)
    }
    private val bubbleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply{
        color = ContextCompat.getColor(context, R.color.white_fixed)
        textSize = dpToPx(13f)
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Scratch objects reused by every onDraw and drawTimeBubble call, so no geometry is allocated
     * per frame.
     */
    private val markerRect = RectF()
    private val arcRect = RectF()
    private val textBounds = Rect()
    private val aMarkerPath = Path()
    private val bMarkerPath = Path()

    /**
     * All times, including the marker times and the position, are milliseconds; by default A and B
     * span the whole 0..1000 range.
     */
    private var rangeMax: Int = 1000

    private var rangeMin: Int = 0

    private var aMarkerTime: Int = 0

    private var bMarkerTime: Int = 1000

    private var currentPosition: Int = 0

    /**
     * Called on release of a marker drag; end is -1 when B is following playback instead of being
     * fixed.
     */
    var onRangeChangedListener: ((start: Int, end: Int) -> Unit)? = null
    /**
     * Called once, when a position drag is released, with the final position.
     */
    var onPositionChangeListener: ((position: Int) -> Unit)? = null
    /**
     * Called on every down and move of a position drag, before the drag is released.
     */
    var onPositionChangeForUIListener: ((position: Int) -> Unit)? = null

    /**
     * Only one of these flags is set per gesture, because ACTION_DOWN returns after the first hit.
     */
    private var draggingAMarker: Boolean = false
    private var draggingBMarker: Boolean = false
    private var draggingPosition: Boolean = false
    private var touchDownX: Float = 0f
    /**
     * When true, B is not held but recomputed as max(A + 1000, position), capped at rangeMax.
     * setRange and setBMarkerFollowingPlayback(true) set it; setBMarkerTime and any B drag clear
     * it.
     */
    private var bMarkerFollowing: Boolean = false

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        )
    }

    /**
     * Resets A to the range start and B to one second later, capped at the range end; for example,
     * setRange(0, 600) puts B at 600.
     */
    fun setRange(min: Int, max: Int) {
        rangeMin = min
        rangeMax = max
        aMarkerTime = min
        bMarkerTime = (min + 1000).coerceAtMost(max)  // 1초 후 자동 위치로 설정
        bMarkerFollowing = true
        invalidate()
    }

    /**
     * Ignored during an A drag, so playback updates don't fight the finger. While following, B is
     * pushed to max(A + 1000, position); for example, A = 5000 and position 7200 give B = 7200,
     * and position 3000 gives B = 6000.
     */
    fun setAMarkerTime(value: Int) {
        if(draggingAMarker) return
        val newTime = value.coerceIn(rangeMin, rangeMax)
        if(bMarkerFollowing){
            aMarkerTime = newTime
            bMarkerTime = if(draggingAMarker){
                (newTime + 1000).coerceAtLeast(currentPosition).coerceAtMost(rangeMax)
            } else {
                (newTime + 1000).coerceAtLeast(currentPosition).coerceAtMost(rangeMax) // 재생 중에는 B마커가 자동으로 1초 뒤에 위치
            }
        } else {
            // When B is fixed, A is held at least one second before it: with B = 4000, a request
            // for 3500 yields A = 3000.
            aMarkerTime = newTime.coerceAtMost((bMarkerTime - 1000).coerceAtLeast(rangeMin))
        }
        invalidate()
    }

    /**
     * Lets callers see whether the user is currently dragging A.
     */
    val isAMarkerDragging : Boolean
        get() = draggingAMarker

    val currentBMarkerTime: Int
        get() = bMarkerTime

    /**
     * Ignored while either marker is being dragged. Turning following on snaps B to its follow
     * position at once; turning it off leaves B where it is.
     */
    fun setBMarkerFollowingPlayback(following :Boolean){
        if(draggingAMarker || draggingBMarker) return
        bMarkerFollowing = following
        if(following) {
            bMarkerTime = (aMarkerTime + 1000).coerceAtLeast(currentPosition).coerceAtMost(rangeMax)
        }
        invalidate()
    }

    /**
     * The value is first clamped into the range, then raised to at least A + 1000 (A = 2000 and a
     * value of 2500 give 3000). Following is switched off, so later position updates no longer
     * move B.
     */
    fun setBMarkerTime(value: Int) {
        if(draggingBMarker) return
        bMarkerTime = value.coerceIn(rangeMin, rangeMax)
            .coerceAtLeast((aMarkerTime + 1000).coerceAtMost(rangeMax))
        bMarkerFollowing = false
        invalidate()
    }

    /**
     * Ignored during a position drag. While following and no marker is dragged, B tracks playback:
     * A = 1000 and position 4500 give B = 4500.
     */
    fun setCurrentPosition(position: Int) {
        if(draggingPosition) return
        currentPosition = position.coerceIn(rangeMin, rangeMax)
        if(bMarkerFollowing && !draggingAMarker && !draggingBMarker) {
            bMarkerTime = (aMarkerTime + 1000).coerceAtLeast(currentPosition).coerceAtMost(rangeMax)
        }
        invalidate()
    }

    /**
     * Linear map onto the inset track: with range 0..1000, track from 50 to 450 px and value 250,
     * x = 50 + 0.25 * 400 = 150.
     */
    private fun valueToX(value: Int): Float {
        val left = paddingLeft + thumbRadius
        val right = width - paddingRight - thumbRadius

        return left + ((value - rangeMin).toFloat() / (rangeMax - rangeMin)) * (right - left)
    }

    /**
     * Inverse of valueToX: x = 150 on that track gives 250. toInt truncates, and touches past
     * either end clamp to rangeMin or rangeMax.
     */
    private fun xToValue(x: Float): Int {
        val left = paddingLeft + thumbRadius
        val right = width - paddingRight - thumbRadius

        return (rangeMin + ((x - left) / (right - left)) * (rangeMax - rangeMin)).toInt()
            .coerceIn(rangeMin, rangeMax)
    }

    /**
     * The hit boxes match the drawn shapes: A's extends markerWidth to the left of its time, B's
     * to the right. Vertically they accept the whole padded height, not just the bar.
     */
    private fun hitTestMarker(x: Float, y: Float, isAMarker: Boolean): Boolean {
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()

        return if(isAMarker) {
            val centerX = valueToX(aMarkerTime)
            (centerX - markerWidth) <= x && x <= centerX && top <= y && y <= bottom
        } else {
            val centerX = valueToX(bMarkerTime)
            centerX <= x && x <= (centerX + markerWidth) && top <= y && y <= bottom
        }
    }

    /**
     * Accepts only the bar between A and B, thumbHeight tall and centred vertically.
     */
    private fun hitTestRange(x: Float, y: Float): Boolean {
        val centerY = height / 2f
        val rangeLeft = valueToX(aMarkerTime)
        val rangeRight = valueToX(bMarkerTime)

        return rangeLeft <= x && x <= rangeRight &&
                (centerY - thumbHeight / 2) <= y && y <= (centerY + thumbHeight / 2)
    }

    /**
     * If the markers span the whole range, the position moves freely. While following, only A is a
     * floor, since B moves with playback. Otherwise the position stays between A and B: with A =
     * 2000 and B = 5000, a drag to 6000 gives 5000.
     */
    private fun clampPosition(position: Int): Int {
        if(aMarkerTime == rangeMin && bMarkerTime == rangeMax)
            return position.coerceIn(rangeMin, rangeMax)
        if(bMarkerFollowing)
            return position.coerceAtLeast(aMarkerTime) // 재생 중일 때는 aMarker보다 이전으로 가지 않도록 제한
        return position.coerceIn(aMarkerTime, bMarkerTime)
    }

    /**
     * Clears every drag flag and lets the parent intercept touches again.
     */
    private fun resetDragState() {
        draggingAMarker = false
        draggingBMarker = false
        draggingPosition = false
        parent?.requestDisallowInterceptTouchEvent(false)
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Layers are painted back to front: the thin track, the A..B bar in the disabled colour,
        // the played part, the two markers with labels, then the time bubble of the marker being
        // dragged.
        val centerY = height / 2f
        val left = paddingLeft + thumbRadius
        val right = width - paddingRight - thumbRadius

        // 선 그리기
        canvas.drawRect(
            left, centerY - strokeWidth/2, right, centerY + strokeWidth/2, backgroundPaint
        )

        // range 바(a마커 ~ b마커 사이)
        val barTop = centerY - thumbHeight / 2
        val barBottom = centerY + thumbHeight / 2
        val aX = valueToX(aMarkerTime)
        val bX = valueToX(bMarkerTime)
        val pX = valueToX(currentPosition)

        canvas.drawRect(
            aX, barTop, bX, barBottom, disabledPaint
        )
        // The played fill stops at B. With A = 2000, B = 5000 and position 6000, it covers all of
        // A..B, and the next block is skipped because the position lies outside A..B.
        if(currentPosition >= aMarkerTime){
            val drawEnd = min(pX, bX)
            if (drawEnd > aX) {
                canvas.drawRect(aX, barTop, drawEnd, barBottom, rangePaint)
            }
        }
        if (currentPosition in aMarkerTime..bMarkerTime){
            if (pX > aX) {
                canvas.drawRect(aX, barTop, pX, barBottom, currentPositionPaint)
            }
        }

        // a마커 그리기(왼쪽 둥근 모서리)
        markerRect.set(aX - markerWidth, barTop, aX, barBottom)
        aMarkerPath.reset()   // 재활용
        // The path starts cornerRadius below the top-left corner and arcs from 180° to 270°. It
        // then runs straight along the top and right edges and arcs around the bottom-left corner,
        // so only the outer corners are round and the flat side meets the bar at aX.
        aMarkerPath.moveTo(markerRect.left, markerRect.top + cornerRadius)
        arcRect.set(markerRect.left, markerRect.top, markerRect.left + 2 * cornerRadius, markerRect.top + 2 * cornerRadius)
        aMarkerPath.arcTo(arcRect, 180f, 90f, false)

        aMarkerPath.lineTo(markerRect.right, markerRect.top)
        aMarkerPath.lineTo(markerRect.right, markerRect.bottom)
        aMarkerPath.lineTo(markerRect.left + cornerRadius, markerRect.bottom)
        arcRect.set(markerRect.left, markerRect.bottom - 2 * cornerRadius, markerRect.left + 2 * cornerRadius, markerRect.bottom)
        aMarkerPath.arcTo(arcRect, 90f, 90f, false)

        aMarkerPath.close()
        canvas.drawPath(aMarkerPath, markerPaint)

        // Offsetting the baseline by a third of the text size roughly centres the letter
        // vertically; the x is the marker's middle.
        canvas.drawText("A", aX - markerWidth / 2, centerY + aLabelPaint.textSize / 3, aLabelPaint)

        // b마커 그리기(오른쪽 둥근 모서리)
        markerRect.set(bX, barTop, bX + markerWidth, barBottom)
        bMarkerPath.reset()   // 재활용
        // Mirror of the A shape: the flat left edge sits at bX, and the arcs starting at 270° and
        // 0° round the two right corners.
        bMarkerPath.moveTo(markerRect.left, markerRect.top)
        bMarkerPath.lineTo(markerRect.right - cornerRadius, markerRect.top)
        arcRect.set(markerRect.right - 2 * cornerRadius, markerRect.top, markerRect.right, markerRect.top + 2 * cornerRadius)
        bMarkerPath.arcTo(arcRect, 270f, 90f, false)
        bMarkerPath.lineTo(markerRect.right, markerRect.bottom - cornerRadius)
        arcRect.set(markerRect.right - 2 * cornerRadius, markerRect.bottom - 2 * cornerRadius, markerRect.right, markerRect.bottom)
        bMarkerPath.arcTo(arcRect, 0f, 90f, false)
        bMarkerPath.lineTo(markerRect.left, markerRect.bottom)
        bMarkerPath.close()
        canvas.drawPath(bMarkerPath, markerPaint)

        canvas.drawText("B", bX + markerWidth / 2, centerY + aLabelPaint.textSize / 3, aLabelPaint)

        // The bubble anchor sits 3dp inside the marker's outer edge. A's bubble extends right from
        // it and B's extends left, as drawTimeBubble picks.
        if(draggingAMarker) {
            drawTimeBubble(canvas, aX - markerWidth + dpToPx(3f), aMarkerTime, true)
        } else if (draggingBMarker) {
            drawTimeBubble(canvas, bX + markerWidth - dpToPx(3f), bMarkerTime, false)
        }
    }

    /**
     * Integer division drops the milliseconds, and minutes never wrap into hours: 3,725,000 ms
     * becomes 3725 s, shown as "62:05".
     */
    private fun formatTime(ms: Int): String {
        val seconds = ms / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds)
    }

    @SuppressLint("DrawAllocation")
    private fun drawTimeBubble(
        canvas: Canvas,
        markerX: Float,
        timeMs: Int,
        isAMarker: Boolean // 오른쪽/왼쪽 마커 따라 위치 변경
    ) {
        // The bubble is sized from the measured text plus 6dp padding on each side and sits 3dp
        // above the top of the bar.
        val text = formatTime(timeMs)

        bubbleTextPaint.getTextBounds(text, 0, text.length, textBounds)

        val bubblePadding = dpToPx(6f)
        val bubbleWidth = textBounds.width() + bubblePadding * 2
        val bubbleHeight = textBounds.height() + bubblePadding * 2

        val centerY = height / 2f
        val bubbleOffsetY = dpToPx(3f)
        val bubbleCorner = dpToPx(4f)
        val bubbleTop = centerY - thumbHeight / 2 - bubbleOffsetY - bubbleHeight
        val bubbleBottom = bubbleTop + bubbleHeight
        val bubbleLeft = if (isAMarker) markerX else markerX - bubbleWidth

        canvas.drawRoundRect(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleBottom, bubbleCorner, bubbleCorner, bubblePaint)

        // Text bounds are relative to the baseline. Adding half the text height to the bubble
        // centre gives where the glyph bottoms should land; subtracting bounds.bottom turns that
        // into the baseline.
        val textY = bubbleTop + bubbleHeight / 2 + textBounds.height() / 2f - textBounds.bottom
        canvas.drawText(text, bubbleLeft + bubbleWidth / 2, textY, bubbleTextPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 40dp plus the bar height and padding; with zero padding that leaves 20dp above
        // and below the 20dp bar. Width takes the spec size as given, so wrap_content fills the
        // available width.
        val desiredHeight = (dpToPx(40f) + thumbHeight + paddingTop + paddingBottom).toInt()

        val h = resolveSize(desiredHeight, heightMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec)

        setMeasuredDimension(w, h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled slider consumes no touches.
        if (!isEnabled) return false

        val x = event.x
        val y = event.y

        when (event.action) {
            // Hit tests run in order A, then B, then the bar, and the first hit wins. A claimed
            // gesture stops the parent from intercepting, so a scrolling container can't take the
            // drag. Returning false when nothing is hit means no further events of this gesture
            // arrive.
            MotionEvent.ACTION_DOWN -> {
                touchDownX = x
                if (hitTestMarker(x, y, true)) {
                    draggingAMarker = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                // Grabbing B turns following off at once, so B stays where the user puts it from
                // then on.
                if (hitTestMarker(x, y, false)) {
                    draggingBMarker = true
                    if(aMarkerTime == rangeMin) {
                        aMarkerTime = rangeMin
                    }
                    bMarkerFollowing = false
                    invalidate()
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                // A touch on the bar jumps the position immediately and notifies the UI listener;
                // the seek listener waits for release.
                if (hitTestRange(x, y)) {
                    draggingPosition = true
                    currentPosition = clampPosition(xToValue(x))
                    onPositionChangeForUIListener?.invoke(currentPosition)
                    invalidate()
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                // Applies the same rules as setAMarkerTime to the finger position; no range
                // listener fires until release.
                if (draggingAMarker) {
                    val newTime = xToValue(x).coerceIn(rangeMin, rangeMax)
                    if(bMarkerFollowing) {
                        aMarkerTime = newTime
                        if (draggingAMarker) {
                            bMarkerTime = (aMarkerTime + 1000).coerceAtLeast(currentPosition).coerceAtMost(rangeMax)
                        }
                    } else {
                        aMarkerTime = newTime.coerceAtMost((bMarkerTime - 1000).coerceAtLeast(rangeMin))
                    }
                    invalidate()
                    return true
                } else if (draggingBMarker) {
                    // B may not come closer than one second after A, and is capped at rangeMax.
                    val newTime = xToValue(x).coerceIn(rangeMin, rangeMax)
                    bMarkerTime = newTime.coerceAtLeast((aMarkerTime + 1000).coerceAtMost(rangeMax))
                    invalidate()
                    return true
                } else if (draggingPosition) {
                    currentPosition = clampPosition(xToValue(x))
                    onPositionChangeForUIListener?.invoke(currentPosition)
                    invalidate()
                    return true
                }
            }
            // CANCEL is treated like UP, so the last values are still reported. Releasing A while
            // following snaps B to its follow position and reports end -1: with A = 3000 and
            // position 3500, B becomes 4000 and the listener gets (3000, -1).
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggingAMarker) {
                    draggingAMarker = false
                    if(bMarkerFollowing) {
                        val autoB = (aMarkerTime + 1000)
                        bMarkerTime =
                            if (currentPosition >= autoB) currentPosition.coerceAtMost(rangeMax)
                            else autoB.coerceAtMost(rangeMax)
                        onRangeChangedListener?.invoke(aMarkerTime, -1)
                    } else {
                        onRangeChangedListener?.invoke(aMarkerTime, bMarkerTime)
                    }
                    invalidate()
                    performClick()
                } else if (draggingBMarker) {
                    draggingBMarker = false
                    bMarkerFollowing = false
                    onRangeChangedListener?.invoke(aMarkerTime, bMarkerTime)
                    invalidate()
                    performClick()
                } else if (draggingPosition) {
                    draggingPosition = false
                    onPositionChangeListener?.invoke(currentPosition)
                    performClick()
                }
                // Parent interception is released for every UP or CANCEL, whether or not a drag
                // was active.
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        // Moves with nothing dragged, and any other action, fall through here unconsumed.
        return false
    }

    /**
     * Calls super so click listeners and accessibility click events fire, then always reports the
     * click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
