package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class ItemScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var scrollChangeListener: OnScrollChangeListener? = null

    private var scrollStopListener: OnScrollStopListener? = null

    private var lastScrollY = 0

    @Volatile
    private var activePollId = 0

    private var measuredHeightSnapshot = 0

    /**
     * 스크롤뷰의 스크롤의 중지 시점을 잡아낸 후 콜백을 호출하기 위한 코드
     * 스크롤뷰의 onScrollChanged() 메소드를 사용하면 스크롤시 실시간으로 스크롤 좌표를 획득할 수 있으나
     * 스크롤 중지 시점을 잡아낼 좋은 방법이 없는 상황
     * 일정 시간마다 스크롤 우표를 비교하여 스크롤이 좌표를 갖고 있거나 스크롤뷰 길이 밖으로 벗어난 경우
     * 스크롤이 멈춘 것으로 판단하여 콜백을 호출한다.
     * bottom 바운스 구현시 스크롤뷰의 길이(measuredHeightSnapshot)를 기억할 필요가 있음(중요)
     */
    fun waitForScrollStop() {
        // The poll compares against the position at finger-up, so if the view has not moved, the
        // stop callback fires after the first 50 ms tick.
        lastScrollY = scrollY
        measuredHeightSnapshot = measuredHeight
        var polledScrollY = lastScrollY
        val heightSnapshot = measuredHeightSnapshot
        val pollId = ++activePollId

        // Each call starts its own thread. The thread ends once it posts a stop callback or a
        // newer call takes over.
        Thread(object : Runnable {
            override fun run() {
                while (true) {
                    synchronized(this) {
                        try {
                            (this as Object).wait(50)
                        } catch (ignored: InterruptedException) {
                        }
                    }

                    if (pollId != activePollId) return

                    val newScrollY = scrollY

                    // Two equal samples taken 50 ms apart count as stopped.
                    val stopped = newScrollY == polledScrollY
                    val outOfRange = newScrollY !in 0..heightSnapshot

                    if (stopped || outOfRange) {
                        // The poll runs off the UI thread, so the listener is posted back to the
                        // view's thread.
                        post(Runnable() {
                            scrollStopListener?.onScrollStopped()
                        })
                        return
                    }
                    polledScrollY = newScrollY
                }
            }
        }).start()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangeListener?.onScrolled(l, t, oldl, oldt)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        if (action == MotionEvent.ACTION_UP) {
            // The view can keep flinging after the finger lifts, so stop detection starts here
            // rather than at the last move.
            waitForScrollStop()
        }
        return super.onTouchEvent(ev)
    }

    fun setOnScrollChangeListener(onScrollChangeListener: OnScrollChangeListener?) {
        scrollChangeListener = onScrollChangeListener
    }

    fun setOnScrollStopListener(onScrollStopListener: OnScrollStopListener?) {
        scrollStopListener = onScrollStopListener
    }

    interface OnScrollChangeListener {
        fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    interface OnScrollStopListener {
        fun onScrollStopped()
    }
}
