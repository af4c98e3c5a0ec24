package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checked exception that requires a non-null message.
 */
public final class CertificationException extends Exception {

    public final String message;

    public CertificationException(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
