/*
 * Runnable that, when run, releases the releasable held by the given Holder.
 */
package unnamed;

public final class BoundRunnable implements Runnable {
    public final Holder target;

    public BoundRunnable(Holder target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.releasable.release();
    }
}
