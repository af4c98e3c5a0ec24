package unnamed;

/**
 * Reload timing of one ad: after a load the next one comes after delay; each failure in a row
 * doubles the wait, up to maxDelay.
 */
public final class RetryState {
    public final long delay;
    public final long maxDelay;
    public int attempts = 0;

    public RetryState(long delay, long maxDelay) {
        this.delay = delay;
        this.maxDelay = maxDelay;
    }

    /**
     * Counts one more failure and returns the wait before the next try.
     */
    public long nextDelay() {
        attempts++;
        return Math.min(maxDelay, delay << Math.min(attempts - 1, 20));
    }
}
