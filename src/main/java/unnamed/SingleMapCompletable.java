/*
 * Turns a single-value source into a completion. When the source emits a value, the mapper turns
 * it into a CompletionSource, and that source's completion or error is passed downstream. One
 * MapperObserver handles both stages and subscribes to each of them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleMapCompletable extends AsyncResult {
    public final SingleValueSource source;
    public final ValueMapper mapper;

    public SingleMapCompletable(SingleValueSource source, ValueMapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(ResultSink s) {
        MapperObserver observer = new MapperObserver(s, this.mapper);
        // The downstream receives the observer before the source is subscribed, so it can dispose
        // before any value arrives.
        s.onSubscribe(observer);
        this.source.subscribe(observer);
    }

    public static final class MapperObserver extends AtomicReference implements SingleValueObserver, ResultSink, DisposableResource {
        public final ResultSink downstream;
        public final ValueMapper mapper;

        public MapperObserver(ResultSink downstream, ValueMapper mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public boolean isDisposed() {
            return DisposableRefs.isDisposed((DisposableResource) get());
        }

        @Override
        public void onSubscribe(DisposableResource d) {
            DisposableRefs.set(this, d);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            this.downstream.onError(throwable);
        }

        @Override
        public void onSuccess(Object t) {
            CompletionSource cs;
            try {
                // A mapper exception, or a null result rejected by NullGuards, goes to onError
                // after FatalErrors.throwIfFatal has seen it.
                cs = (CompletionSource) NullGuards.requireNonNull(this.mapper.apply(t), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                FatalErrors.throwIfFatal(ex);
                onError(ex);
                return;
            }
            // If the downstream disposed while the mapper ran, the mapped source is never
            // subscribed.
            if (!isDisposed()) {
                cs.subscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableRefs.dispose(this);
        }
    }
}
