/*
 * An exception whose message is kept in its own field and returned by getMessage, rather than
 * being passed to the superclass.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checked exception that requires a non-null message.
 */
public final class CertificationException extends Exception {

    public final String message;

    public CertificationException(String message) {
        // A null message throws here, before the field is set.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
