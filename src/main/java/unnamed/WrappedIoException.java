/*
 * Holds any throwable in its own field inside an IOException, without setting a message or cause.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIoException extends IOException {
    public final Throwable origin;

    public WrappedIoException(Throwable origin) {
        super();
        this.origin = origin;
    }

    public final Throwable getOrigin() {
        return this.origin;
    }
}
