/*
 * Coroutine tied to a channel: completing with Unit closes the channel normally, and failing
 * closes it with the exception.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public final class UnitCoroutine extends AbstractCoroutine2 implements Dismissable {
    public UnitCoroutine(CoroutineContext coroutineContext, Channel channel) {
        super(coroutineContext, channel, true, true);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void onCompleted(Object value) {
        onUnitCompleted((Unit) value);
    }

    public void onUnitCompleted(Unit value) {
        FlowCollector2.Companion.close(this.getChannel(), null, 1, null);
    }

    @Override
    public void handleException(Throwable exception, boolean active) {
        // If the channel was already closed and the coroutine is no longer active, the exception
        // goes to the context's exception handler so it is not lost.
        if (!getChannel().close(exception) && !active) {
            CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), exception);
        }
    }
}
