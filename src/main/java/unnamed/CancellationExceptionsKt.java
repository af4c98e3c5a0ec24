/*
 * Builds a CancellationException with both a message and a cause; its constructor takes no cause,
 * so initCause attaches it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class CancellationExceptionsKt {
    public static final CancellationException newCancellationException(String str, Throwable th) {
        CancellationException cancellationException = new CancellationException(str);
        cancellationException.initCause(th);
        return cancellationException;
    }
}
