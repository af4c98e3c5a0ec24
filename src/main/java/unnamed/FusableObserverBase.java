package unnamed;

/**
 * Base class for observers that sit between an upstream {@link Disposable} and a downstream
 * {@link Observer} and may fuse with the upstream when it is a queue.
 */
public abstract class FusableObserverBase implements Observer, QueueDisposable {

    /** The downstream observer. */
    public final Observer downstream;

    /** The upstream as a queue, if it supports fusion. */
    public QueueDisposable queueSubscription;

    /** The fusion mode of the upstream. */
    public int sourceMode;

    /** Set to true if the sequence is over. */
    public boolean done;

    /** The upstream's Disposable instance. */
    public Disposable upstream;

    /**
     * @param downstream the downstream observer
     */
    public FusableObserverBase(final Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public boolean isDisposed() {
        // Valid only after onSubscribe has set upstream.
        return upstream.isDisposed();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    /**
     * Stores the upstream (and keeps it as a queue if it is one), then subscribes the downstream.
     */
    @Override
    public final void onSubscribe(Disposable s) {
        // validate rejects a second subscription, so upstream is set only once.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof QueueDisposable) {
                this.queueSubscription = (QueueDisposable) s;
            }
            // When beforeDownstream returns false, the downstream never receives onSubscribe.
            if (beforeDownstream()) {

                downstream.onSubscribe(this);

                afterDownstream();
            }
        }
    }

    /**
     * Override this method to prepare before the downstream's onSubscribe is called.
     * @return true if sequence can continue, false if the sequence is already done
     */
    public boolean beforeDownstream() {
        return true;
    }

    /**
     * Override this method to be called once the downstream's onSubscribe has been called.
     */
    public void afterDownstream() {
        // default is no-op
    }

    /**
     * Report an error to the downstream and dispose the upstream.
     * @param t the Throwable to signal, not null
     */
    public final void fail(Throwable t) {

        RuntimeHelper.checkFatal(t);

        // Upstream is disposed before the error goes downstream, so no further items follow the
        // error.
        upstream.dispose();

        onError(t);
    }

    /**
     * Try to switch the upstream to the given fusion mode if supported.
     * @param mode the mode to switch to
     * @return the negotiated mode, 0 if fusion did not happen
     */
    public final int requestUpstreamFusion(int mode) {
        QueueFuseable qs = queueSubscription;

        // requests carrying flag 4 are not passed upstream
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            // sourceMode changes only when upstream accepts a mode. A result of 0 means no fusion.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }

        return 0;
    }

    @Override
    public void clear() {
        // Valid only when upstream is a QueueDisposable. Otherwise queueSubscription is null.
        queueSubscription.clear();
    }

    @Override
    public boolean isEmpty() {
        return queueSubscription.isEmpty();
    }

    @Override
    public final boolean offer(Object e) {
        // In fused mode items are pulled from upstream, never pushed in.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        // done ensures downstream gets at most one terminal signal.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // An error arriving after termination goes to ErrorHandler instead of downstream.
        if (done) {
            ErrorHandler.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }
}
