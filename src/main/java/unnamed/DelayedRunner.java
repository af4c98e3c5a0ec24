package unnamed;

import android.os.CountDownTimer;

public final class DelayedRunner extends CountDownTimer {
    public final Runnable runnable;

    public DelayedRunner(long j, Runnable runnable) {
        // The interval equals the total time, so the only useful event is onFinish, one period
        // after start.
        super(j, j);
        this.runnable = runnable;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.runnable.run();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long j) {
    }
}
