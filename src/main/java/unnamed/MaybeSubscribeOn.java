/*
 * Subscribes to a MaybeSource on the calling thread but delivers its completion or error to the
 * downstream sink through the scheduler. The observer passes itself to the scheduler as a
 * Runnable, and run then forwards the stored outcome. The same object serves as the downstream's
 * Disposable. Its AtomicReference first holds the upstream disposable and later the scheduled
 * task, so dispose cancels whichever is current.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeSubscribeOn extends AsyncResult {
    public final MaybeSource source;
    public final Scheduler scheduler;

    public MaybeSubscribeOn(MaybeSource source, Scheduler scheduler) {
        super();
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ResultSink observer) {
        this.source.subscribe(new SubscribeOnObserver(observer, this.scheduler));
    }

    public static final class SubscribeOnObserver extends AtomicReference implements ResultSink, Disposable, Runnable {
        public final ResultSink downstream;
        /**
         * Written by onError just before scheduling and read once by run. A null value means the
         * signal being delivered is completion.
         */
        public Throwable error;
        public final Scheduler scheduler;

        public SubscribeOnObserver(ResultSink downstream, Scheduler scheduler) {
            super();
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) this.get());
        }

        @Override
        public void onComplete() {
            // replace swaps in the scheduled task's disposable, so a dispose after this point
            // cancels the pending delivery.
            DisposableHelper.replace(this, this.scheduler.schedule(this));
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
            DisposableHelper.replace(this, this.scheduler.schedule(this));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first upstream disposable. If it rejects one, downstream
            // does not get onSubscribe again.
            if (!DisposableHelper.setOnce(this, d)) return;

            this.downstream.onSubscribe(this);
        }

        @Override
        public void run() {
            Throwable error = this.error;
            if (error != null) {
                // Cleared before delivery so the observer no longer holds the error once it is
                // passed on.
                this.error = null;
                this.downstream.onError(error);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}
