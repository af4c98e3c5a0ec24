/*
 * Hot subject that forwards each onNext, onError and onComplete to every observer subscribed at
 * that moment. The subscriber list is an immutable array held in an AtomicReference and replaced
 * copy-on-write by compareAndSet loops. The TERMINATED sentinel array marks the subject as
 * finished. Observers that subscribe after termination get the stored error, or onComplete, right
 * away. Each InnerSubscriber is its own AtomicBoolean disposed flag: disposing stops its
 * deliveries and removes it from the parent.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class BroadcastSubject<T> extends AbstractHolder2<T> {
    /**
     * TERMINATED and EMPTY are both zero-length but are distinct instances compared by identity.
     * No other empty array may take their place.
     */
    public static final InnerSubscriber[] TERMINATED = new InnerSubscriber[0];
    public static final InnerSubscriber[] EMPTY = new InnerSubscriber[0];
    /**
     * Set by onError before the swap to TERMINATED. subscribeActual reads it to choose between
     * onError and onComplete for late observers.
     */
    public Throwable error;
    public final AtomicReference<InnerSubscriber<T>[]> subscribers = new AtomicReference<>(EMPTY);

    /**
     * The inherited boolean is the disposed flag, where true means disposed.
     */
    public static final class InnerSubscriber<T> extends AtomicBoolean implements SubscriptionHandle {
        public final Observer3<? super T> actual;
        public final BroadcastSubject<T> parent;

        public InnerSubscriber(Observer3<? super T> observer, BroadcastSubject<T> subject) {
            this.actual = observer;
            this.parent = subject;
        }

        public void emitComplete() {
            if (get()) {
                return;
            }
            this.actual.onComplete();
        }

        /**
         * An error that arrives after disposal goes to ErrorPlugins.reportError instead of the
         * observer.
         */
        public void emitError(Throwable th) {
            if (get()) {
                ErrorPlugins.reportError(th);
            } else {
                this.actual.onError(th);
            }
        }

        public void emitNext(T t) {
            if (get()) {
                return;
            }
            this.actual.onNext(t);
        }

        @Override
        public void dispose() {
            // compareAndSet ensures the removal runs only once, even if dispose is called
            // repeatedly.
            if (compareAndSet(false, true)) {
                this.parent.removeSubscriber(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }

    public static <T> BroadcastSubject<T> create() {
        return new BroadcastSubject<>();
    }

    @Override
    public void onComplete() {
        InnerSubscriber<T>[] current = this.subscribers.get();
        InnerSubscriber[] terminated = TERMINATED;
        if (current != terminated) {
            // getAndSet installs TERMINATED and returns the previous array in one step. A racing
            // second call gets TERMINATED back, which is empty, so each observer completes at most
            // once.
            for (InnerSubscriber<T> innerSubscriber : this.subscribers.getAndSet(terminated)) {
                innerSubscriber.emitComplete();
            }
        }
    }

    @Override
    public void onError(Throwable th) {
        Comparisons.requireNonNull(th, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        InnerSubscriber<T>[] current = this.subscribers.get();
        InnerSubscriber[] terminated = TERMINATED;
        // A second terminal error is reported to ErrorPlugins rather than delivered.
        if (current == terminated) {
            ErrorPlugins.reportError(th);
            return;
        }
        this.error = th;
        for (InnerSubscriber<T> innerSubscriber : this.subscribers.getAndSet(terminated)) {
            innerSubscriber.emitError(th);
        }
    }

    @Override
    public void onNext(T t) {
        Comparisons.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Iterates a snapshot of the array. Observers added during the loop miss this value, and
        // after termination the array is empty, so nothing is delivered.
        for (InnerSubscriber<T> innerSubscriber : this.subscribers.get()) {
            innerSubscriber.emitNext(t);
        }
    }

    @Override
    public void onSubscribe(SubscriptionHandle handle) {
        if (this.subscribers.get() == TERMINATED) {
            // An upstream handle that arrives after termination is disposed immediately.
            handle.dispose();
        }
    }

    @Override
    public void subscribeActual(Observer3<? super T> observer) {
        InnerSubscriber<T> innerSubscriber = new InnerSubscriber<>(observer, this);
        // onSubscribe runs before the add so the observer can dispose inside it. Its dispose then
        // found nothing to remove, so the check after adding removes it.
        observer.onSubscribe(innerSubscriber);
        if (addSubscriber(innerSubscriber)) {
            if (innerSubscriber.isDisposed()) {
                removeSubscriber(innerSubscriber);
                return;
            }
            return;
        }
        // Reached only when addSubscriber found TERMINATED. The terminal event is replayed to the
        // new observer.
        Throwable th = this.error;
        if (th != null) {
            observer.onError(th);
        } else {
            observer.onComplete();
        }
    }

    public boolean addSubscriber(InnerSubscriber<T> innerSubscriber) {
        InnerSubscriber[] updated;
        do {
            InnerSubscriber<T>[] current = this.subscribers.get();
            if (current == TERMINATED) {
                return false;
            }
            int length = current.length;
            // Copies the array with one extra slot at the end. If another thread replaced the
            // array in the meantime, the loop retries with the new one.
            updated = new InnerSubscriber[length + 1];
            System.arraycopy(current, 0, updated, 0, length);
            updated[length] = innerSubscriber;
        } while (!this.subscribers.compareAndSet(current, updated));
        return true;
    }

    public void removeSubscriber(InnerSubscriber<T> innerSubscriber) {
        InnerSubscriber[] updated;
        do {
            InnerSubscriber<T>[] current = this.subscribers.get();
            // Nothing to remove from the sentinels. A subscriber that was never added, or was
            // already removed, returns at the index check below.
            if (current == TERMINATED || current == EMPTY) {
                return;
            }
            int length = current.length;
            int index = -1;
            int position = 0;
            while (true) {
                if (position >= length) {
                    break;
                } else if (current[position] == innerSubscriber) {
                    index = position;
                    break;
                } else {
                    position++;
                }
            }
            if (index < 0) {
                return;
            }
            // Removing the last subscriber goes back to the shared EMPTY instance. Otherwise both
            // halves are copied around the index: removing b from [a,b,c] gives index 1 and [a,c].
            if (length == 1) {
                updated = EMPTY;
            } else {
                InnerSubscriber[] shrunk = new InnerSubscriber[length - 1];
                System.arraycopy(current, 0, shrunk, 0, index);
                System.arraycopy(current, index + 1, shrunk, index, (length - index) - 1);
                updated = shrunk;
            }
        } while (!this.subscribers.compareAndSet(current, updated));
    }
}
