/*
 * Runs one countdown at a time on a background thread and reports its progress through events.
 * restart cancels any current CountdownThread and starts a new one. The thread posts TimerStarted,
 * then one TimerTick per elapsed second, and at zero it pauses playback and posts the finish
 * events. The thread is held in the companion object, so all instances share one countdown.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import com.dorvira.alsong.R

class CountdownTimer {

    /**
     * Start, tick and finish events go to this private bus, while TimerStopped goes to the default
     * bus.
     */
    val eventBus: EventBus = EventBus.builder()
        .addIndex(EventBusIndex())
        .logSubscriberExceptions(true)
        .logNoSubscriberMessages(true)
        .build()

    val remainingSeconds: Int
        get() = timerThread?.remainingSeconds ?: 0

    val totalSeconds: Int
        get() = timerThread?.initialSeconds ?: 0

    val isRunning: Boolean
        get() = timerThread?.isAlive ?: false

    fun restart(totalSeconds: Int) {
        // The old thread notices cancel only after its current wait ends, so it may still post
        // TimerFinished after the new thread's TimerStarted.
        if (timerThread?.state != Thread.State.TERMINATED) {
            timerThread?.cancel()
        }
        val thread = CountdownThread(totalSeconds)
        timerThread = thread
        thread.start()
    }

    fun stop() {
        timerThread?.cancel()
        timerThread = null
    }

    inner class CountdownThread(seconds: Int) : Thread() {

        var remainingSeconds = seconds
        var initialSeconds = 0
        @Volatile
        var cancelled = false

        fun cancel() {
            cancelled = true
        }

        // Counts down once per second; pauses playback when zero is reached
        override fun run() {
            initialSeconds = remainingSeconds
            eventBus.post(TimerEvents.TimerStarted(remainingSeconds))

            var sec = 0
            while (true) {
                sec = remainingSeconds
                if ((sec <= 0) || cancelled) {
                    break
                }
                // Waits on the thread's own monitor for up to one second per step, and cancel does
                // not wake it.
                synchronized(this) {
                    try {
                        (this as Object).wait(1000)
                    } catch (e: InterruptedException) {
                    }
                }
                if (cancelled) {
                    break
                }
                // Example: restart(3) posts TimerStarted(3), Tick(2) and Tick(1), then takes the
                // finish branch, and the next check reads 0 and exits. restart(0) posts only
                // TimerStarted.
                remainingSeconds--
                if (remainingSeconds == 0) {
                    MainPlaybackController.pausePlayback()
                    eventBus.post(TimerEvents.TimerFinished)
                    EventBus.getDefault().post(TimerEvents.TimerStopped)
                    ToastUtils.showToast(AppContextProvider.getContext(), R.string.timer_stop_notice)
                } else {
                    eventBus.post(TimerEvents.TimerTick(remainingSeconds))
                }
            }
            // sec stays positive only when a cancel stopped the countdown early. A natural end
            // leaves it 0 (no tick after the finish), so TimerFinished is not posted twice.
            if (sec > 0) {
                eventBus.post(TimerEvents.TimerFinished)
            }
        }
    }

    companion object {
        // Shared by all instances
        private var timerThread: CountdownThread? = null

        private val sharedInstance: CountdownTimer by lazy { CountdownTimer() }

        @Synchronized
        fun getInstance(): CountdownTimer = sharedInstance
    }
}
