/*
 * CountDownTimer that runs a given Runnable once when the delay elapses; its tick interval equals
 * the delay, and ticks do nothing.
 */
package unnamed;

import android.os.CountDownTimer;

public final class DelayedRunner extends CountDownTimer {
    public final Runnable runnable;

    public DelayedRunner(long delayMs, Runnable runnable) {
        super(delayMs, delayMs);
        this.runnable = runnable;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.runnable.run();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
    }
}
