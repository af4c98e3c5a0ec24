/*
 * Returns a WrappedIoException's origin, otherwise the throwable unchanged; null input is
 * rejected.
 */
package unnamed;

public abstract class ExceptionUnwrapper {
    public static final Throwable unwrap(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        return th instanceof WrappedIoException ? ((WrappedIoException) th).getOrigin() : th;
    }
}
