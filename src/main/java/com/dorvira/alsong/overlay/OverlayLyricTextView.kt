/*
 * Shows one lyric line in an overlay and, while that line is playing and its text is wider than
 * the view, scrolls it sideways over the line's remaining time. The caller passes timeline
 * positions to updateTimeline, which waits until the first layout has recorded the view width,
 * cancels any running scroll and may start a ScrollRunnable. The runnable reposts itself on the
 * view's message queue and works out an offset from wall-clock time. It widens the layout by that
 * offset, and onDraw shifts the canvas left by the same amount. pauseScroll and resumeScroll pass
 * through to the current runnable, and resetLayout restores the centered, ellipsized layout.
 */
package com.dorvira.alsong.overlay

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt
import unnamed.ViewUtils

class OverlayLyricTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * Whether the last update found playback at or past the line start; when this value flips, the
     * line is laid out again even if it has not changed.
     */
    private var isPlaying: Boolean = false
    /**
     * Starts at -1 so the first real line start always counts as a change.
     */
    private var lastNowTimeline: Long = -1

    /**
     * Measured width taken from the first global layout; it stays -1 until then, which makes
     * updateTimeline retry.
     */
    private var viewWidth: Int = -1

    /**
     * Ellipsize mode as configured at construction, put back whenever scrolling stops.
     */
    private val defaultEllipsize = ellipsize
    private var scroller: ScrollRunnable? = null
    /**
     * Only one retry is kept pending; a newer call cancels the older one before posting its own.
     */
    private var pendingUpdate: Runnable? = null

    init {
        // TextView가 attach되고 크기가 측정된 뒤 width를 저장해둔다
        ViewUtils.addOneShotGlobalLayoutListener(this) {
            viewWidth = measuredWidth
        }
    }

    fun updateTimeline(nowTimeline: Long, nextTimeline: Long, playingTimeline: Long) {
        if (viewWidth < 0) {
            removeCallbacks(pendingUpdate)
            val retry = Runnable { this.updateTimeline(nowTimeline, nextTimeline, playingTimeline) }
            pendingUpdate = retry
            postDelayed(retry, 100L)
        } else {
            val wasPlaying = isPlaying
            isPlaying = playingTimeline >= nowTimeline
            // Acts only on a new line or a changed play state, with a valid range and a
            // non-negative position; repeated ticks within one line do nothing.
            if ((wasPlaying != isPlaying || lastNowTimeline != nowTimeline) && nowTimeline <= nextTimeline && playingTimeline >= 0L) {
                lastNowTimeline = nowTimeline

                val textMetrics = paint
                val originalText = text.toString()
                val textWidth = Math.abs(textMetrics.measureText(originalText).toDouble()).roundToInt()

                // Cancels any previous scroll before deciding on a new one, so a scroller never
                // outlives its line.
                resetLayout()

                if (isPlaying && textWidth > viewWidth) {
                    // Ellipsizing would cut off the text that the scroll has to reveal.
                    ellipsize = null

                    // 스크롤 텀
                    val playingDuration = nextTimeline - playingTimeline
                    // E.g. 5000 ms left: wait 2000 ms, then scroll for 5000 - 2000 - 500 = 2500
                    // ms, finishing half a second before the next line.
                    val startDelay = Math.round(playingDuration * 0.4)
                    val duration = playingDuration - startDelay - 500L

                    startScroll(startDelay, duration, viewWidth, textWidth)
                }
            }
        }
    }

    private fun startScroll(startDelay: Long, duration: Long, viewWidth: Int, textWidth: Int) {
        val offset = textWidth - viewWidth
        if (offset > 0) {
            // Duration is floored at 100 ms and 20 px is added so the last characters clear the
            // edge; run() records the start time and schedules the first step.
            scroller = ScrollRunnable(startDelay, Math.max(duration, 100L), offset + 20)
            scroller!!.run()
        }
    }

    fun refreshLayout() {
        resetLayout()
    }

    fun pauseScroll() {
        scroller?.pause()
    }

    fun resumeScroll() {
        scroller?.resume()
    }

    private fun resetLayout() {
        if (scroller != null) {
            removeCallbacks(scroller)
            scroller = null
        }

        // The cast requires LinearLayout.LayoutParams; any other params type throws
        // ClassCastException.
        val layoutParams = layoutParams as LinearLayout.LayoutParams
        layoutParams.run {
            setMargins(0, 0, 0, 0)
            width = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
        }
        setLayoutParams(layoutParams)
        ellipsize = defaultEllipsize
    }

    override fun onDraw(canvas: Canvas) {

        scroller?.run {
            canvas.save()
            // Shifts drawing left by the scrolled offset; applyOffset grew the layout width by the
            // same amount.
            canvas.translate(-offset.toFloat(), .0f)

            super.onDraw(canvas)

            try {
                canvas.restore()
            } catch (ignore: Exception) {
            }
        } ?: super.onDraw(canvas)
    }

    inner class ScrollRunnable(private val startDelay: Long, private val duration: Long, private val distance: Int) : Runnable {

        /**
         * Start timestamp in ms, with 0 meaning not started; resume pushes it forward by the
         * paused span so progress continues from where it stopped.
         */
        private var elapsedTime: Long = 0
        private var paused = false
        private var pauseStartTime: Long = 0

        var offset = 0
            private set

        private fun applyOffset(offset: Int) {
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.run {
                // Widens the view by the offset and pins it to the left so the shifted text still
                // has room to draw.
                width = viewWidth + offset
                gravity = Gravity.TOP or Gravity.LEFT
            }
            setLayoutParams(layoutParams)

            invalidate()
        }

        fun pause() {
            if (!paused) {
                paused = true
                pauseStartTime = System.currentTimeMillis()
                // Drops the pending step; nothing runs until resume.
                removeCallbacks(this)
            }
        }

        fun resume() {
            if (paused) {
                paused = false
                elapsedTime += System.currentTimeMillis() - pauseStartTime
                pauseStartTime = 0

                removeCallbacks(this)
                // Steps at once instead of waiting out the cancelled delay.
                run()
            }
        }

        override fun run() {
            if (!paused) {
                var delay: Long = 0

                val now = System.currentTimeMillis()
                if (elapsedTime == 0L) {
                    elapsedTime = now
                    delay = startDelay
                } else {
                    val playTimeline = now - elapsedTime
                    val finishTimeline = startDelay + duration
                    // Past the end: parks at the full distance and stops reposting.
                    if (playTimeline - finishTimeline > 0) {
                        offset = distance
                        applyOffset(offset)
                        return
                    }
                    if (playTimeline > startDelay) {
                        // Linear progress, e.g. startDelay 2000, duration 2500, distance 120, at
                        // 3250 ms: 1250 / 2500 * 120 = 60 px.
                        offset = ((playTimeline - startDelay).toDouble() / duration * distance).toInt()
                        applyOffset(offset)
                    }
                }

                // The first pass waits startDelay; later passes repost with 0 delay, stepping on
                // every turn of the message queue.
                postDelayed(this, delay)
            }
        }
    }
}
