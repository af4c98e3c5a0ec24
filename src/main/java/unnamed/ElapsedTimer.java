/*
 * Measures elapsed time in milliseconds on SystemClock.elapsedRealtimeNanos. For example,
 * 2,500,000 ns after a nanoTime() reading, elapsedMillis returns 2.5.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ElapsedTimer {
    public static final double NANOS_TO_MILLIS = 1.0d / Math.pow(10.0d, 6.0d);

    public static double elapsedMillis(long j) {
        return (nanoTime() - j) * NANOS_TO_MILLIS;
    }

    public static long nanoTime() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
