/*
 * Returns th unchanged when th2 is null or already its cause. Otherwise it returns
 * ExceptionFactory.tryCopy's result carrying th's stack trace, or th if that yields null.
 */
package unnamed;

public abstract class ThrowablesKt {
    public static final Throwable attachCause(Throwable th, Throwable th2) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        if (th2 == null || Intrinsics.areEqual(th.getCause(), th2)) {
            return th;
        }
        Throwable e = ExceptionFactory.tryCopy(th, th2);
        if (e == null) {
            return th;
        }
        e.setStackTrace(th.getStackTrace());
        return e;
    }
}
