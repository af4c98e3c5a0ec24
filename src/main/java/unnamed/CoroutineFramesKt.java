/*
 * Static continuation helpers that only null-check their argument. requireFrame and releaseFrame
 * do nothing more, and asCompletion returns its argument unchanged.
 */
package unnamed;

public abstract class CoroutineFramesKt {
    public static final void requireFrame(Continuation frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }

    public static final Continuation asCompletion(Continuation completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return completion;
    }

    public static final void releaseFrame(Continuation frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}
