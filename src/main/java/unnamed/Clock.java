/*
 * Shared wrapper around System.nanoTime, for measuring elapsed time.
 */
package unnamed;

public final class Clock {
    public static final Clock INSTANCE = new Clock();

    public final long nanoTime() {
        return System.nanoTime();
    }
}
