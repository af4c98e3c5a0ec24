/*
 * Turns four callbacks into an observer that is also its own Disposable. The AtomicReference it
 * extends holds the upstream Disposable stored by onSubscribe, or the DISPOSED marker once it has
 * terminated or been disposed. After onComplete or onError the marker makes further events no-ops,
 * and anything thrown by a callback goes to onError or ErrorPlugins instead of up to the caller.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver extends AtomicReference implements Observer3, Disposable {
    public final Action onCompleteAction;
    public final Consumer onErrorAction;
    public final Consumer onNextAction;
    public final Consumer onSubscribeAction;

    public CallbackObserver(Consumer consumer, Consumer consumer2, Action action, Consumer consumer3) {
        this.onNextAction = consumer;
        this.onErrorAction = consumer2;
        this.onCompleteAction = action;
        this.onSubscribeAction = consumer3;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        // Marked terminated before the action runs, so re-entrant calls made from inside the
        // action find the observer already done.
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onCompleteAction.run();
        } catch (Throwable th) {
            ExceptionHelper.throwIfFatal(th);
            ErrorPlugins.onError(th);
        }
    }

    @Override
    public void onError(Throwable th) {
        if (isDisposed()) {
            // An error that arrives after termination still goes to the global handler instead of
            // being dropped.
            ErrorPlugins.onError(th);
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        try {
            this.onErrorAction.accept(th);
        } catch (Throwable th2) {
            ExceptionHelper.throwIfFatal(th2);
            // The stream's error and the callback's own failure travel together in one
            // CompositeException.
            ErrorPlugins.onError(new CompositeException(th, th2));
        }
    }

    @Override
    public void onNext(Object t) {
        if (isDisposed()) {
            return;
        }
        try {
            this.onNextAction.accept(t);
        } catch (Throwable th) {
            ExceptionHelper.throwIfFatal(th);
            ((Disposable) get()).dispose();
            onError(th);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // setOnce succeeds only for the first Disposable; when it returns false no callback runs.
        if (DisposableHelper.setOnce(this, disposable)) {
            try {
                this.onSubscribeAction.accept(this);
            } catch (Throwable th) {
                ExceptionHelper.throwIfFatal(th);
                // Same as in onNext: stop the upstream first, then report the failure through
                // onError.
                disposable.dispose();
                onError(th);
            }
        }
    }
}
