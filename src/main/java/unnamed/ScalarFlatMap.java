/*
 * Shortcuts for flat-mapping one known value into an ObservableSource without a full operator
 * chain. tryScalarSubscribe reads a Callable source once, maps the value and serves the observer
 * directly; it returns false, so the caller can fall back, when the source is not Callable.
 * fromScalarMapper wraps a fixed value and mapper in a DeferredScalarMapObservable that applies
 * the mapper on each subscribe. Both paths hand a Callable result to a ScalarDisposable, which
 * pushes one onNext then onComplete, or gives the value out through poll when fused.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ScalarFlatMap {
    /**
     * The mapper is not applied here; it runs inside subscribeActual, once per subscriber.
     */
    public static Observable fromScalarMapper(Object value, Function mapper) {
        return ErrorHandler.onAssembly(new DeferredScalarMapObservable(value, mapper));
    }

    /**
     * Returns true whenever the source is Callable, after the observer has already received a
     * terminal event or been subscribed; returns false for any other source without touching the
     * observer.
     */
    public static boolean tryScalarSubscribe(ObservableSource source, Observer3 observer, Function mapper) {
        if (source instanceof Callable) {
            Object value;
            try {
                value = ((Callable) source).call();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                EmptyDisposable.error(e, observer);
                return true;
            }
            // A null from the Callable counts as an empty source, so the observer only gets
            // onComplete.
            if (value == null) {
                EmptyDisposable.complete(observer);
                return true;
            }
            ObservableSource mapped;
            try {
                mapped = (ObservableSource) Comparisons.requireNonNull(mapper.apply(value), "The mapper returned a null ObservableSource");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                EmptyDisposable.error(e, observer);
                return true;
            }
            // A Callable result is read synchronously rather than subscribed to, skipping a full
            // subscription for a single value.
            if (mapped instanceof Callable) {
                Object value2;
                try {
                    value2 = ((Callable) mapped).call();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    EmptyDisposable.error(e, observer);
                    return true;
                }
                if (value2 == null) {
                    EmptyDisposable.complete(observer);
                    return true;
                }
                // Example: source yields 5 and the mapper returns a Callable source yielding 10;
                // the observer receives onSubscribe, onNext(10), onComplete.
                ScalarDisposable disposable = new ScalarDisposable(observer, value2);
                observer.onSubscribe(disposable);
                // onSubscribe comes first so the observer can request fusion or dispose before run
                // tries to emit.
                disposable.run();
            } else {
                mapped.onResult(observer);
            }
            return true;
        }
        return false;
    }

    /**
     * Cold: every subscription applies the mapper to the stored value again.
     */
    public static final class DeferredScalarMapObservable extends Observable {
        public final Object value;
        public final Function mapper;

        public DeferredScalarMapObservable(Object value, Function mapper) {
            this.value = value;
            this.mapper = mapper;
        }

        @Override
        public void subscribeActual(Observer3 observer) {
            ObservableSource source;
            try {
                source = (ObservableSource) Comparisons.requireNonNull(mapper.apply(value), "The mapper returned a null ObservableSource");
            } catch (Throwable e) {
                EmptyDisposable.error(e, observer);
                return;
            }
            if (source instanceof Callable) {
                Object v;
                try {
                    v = ((Callable) source).call();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    EmptyDisposable.error(e, observer);
                    return;
                }
                if (v == null) {
                    EmptyDisposable.complete(observer);
                    return;
                }
                ScalarDisposable disposable = new ScalarDisposable(observer, v);
                observer.onSubscribe(disposable);
                disposable.run();
            } else {
                source.onResult(observer);
            }
        }
    }

    // States: 0 = not started, 1 = fused (value ready for poll), 2 = emitting, 3 = done or disposed
    public static final class ScalarDisposable extends AtomicInteger implements QueueDisposable, Runnable {
        public final Observer3 observer;
        public final Object value;

        public ScalarDisposable(Observer3 observer, Object value) {
            this.observer = observer;
            this.value = value;
        }

        @Override
        public boolean isDisposed() {
            return get() == 3;
        }

        @Override
        public int requestFusion(int mode) {
            // Only synchronous fusion (bit 1) is accepted; state 1 stops run from emitting, since
            // run only starts from state 0, so the value is taken through poll instead.
            if ((mode & 1) != 0) {
                lazySet(1);
                return 1;
            }
            return 0;
        }

        @Override
        public void clear() {
            lazySet(3);
        }

        @Override
        public boolean isEmpty() {
            // Non-empty only while a fused value is waiting in state 1.
            return get() != 1;
        }

        @Override
        public boolean offer(Object object) {
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public Object poll() {
            // Gives the value once: the first poll moves state to 3, so later calls return null.
            if (get() == 1) {
                lazySet(3);
                return value;
            }
            return null;
        }

        @Override
        public void run() {
            // The compare-and-set from 0 lets emission happen at most once and skips it when
            // already fused (1) or disposed (3).
            if (get() == 0 && compareAndSet(0, 2)) {
                observer.onNext(value);
                // Checked again after onNext because the observer may dispose inside it; state is
                // then 3 and onComplete is not sent.
                if (get() == 2) {
                    lazySet(3);
                    observer.onComplete();
                }
            }
        }

        @Override
        public void dispose() {
            set(3);
        }
    }
}
