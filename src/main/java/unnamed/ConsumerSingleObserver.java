/*
 * Routes a single success value or error to one of two ci0 consumers. The object is itself an
 * AtomicReference holding the current u31 handle, and it reports disposed once it holds
 * y31.DISPOSED. Both onSuccess and onError store that marker before calling a consumer, and z()
 * passes the reference to y31.a.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerSingleObserver extends AtomicReference implements g55, u31 {
    public final ci0 onSuccessConsumer;
    public final ci0 onErrorConsumer;

    public ConsumerSingleObserver(ci0 onSuccessConsumer, ci0 onErrorConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public boolean A() {
        return get() == y31.DISPOSED;
    }

    @Override
    public void a(u31 disposable) {
        y31.e(this, disposable);
    }

    @Override
    public void onSuccess(Object obj) {
        lazySet(y31.DISPOSED);
        try {
            this.onSuccessConsumer.accept(obj);
        } catch (Throwable throwable) {
            ee1.b(throwable);
            // A throwing consumer does not propagate; its exception is passed to ee1.b and then
            // dp4.l.
            dp4.l(throwable);
        }
    }

    @Override
    public void onError(Throwable th) {
        lazySet(y31.DISPOSED);
        try {
            this.onErrorConsumer.accept(th);
        } catch (Throwable th2) {
            ee1.b(th2);
            // The original error and the consumer's own failure are kept together in one mg0.
            dp4.l(new mg0(th, th2));
        }
    }

    @Override
    public void z() {
        y31.a(this);
    }
}
