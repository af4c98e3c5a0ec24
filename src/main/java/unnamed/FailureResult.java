package unnamed;

/**
 * An {@link AsyncResult} that delivers a stored error to its sink.
 */
public final class FailureResult extends AsyncResult {

    public final Throwable throwable;

    public FailureResult(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * Never produces a value. Every sink receives the same stored throwable.
     */
    @Override
    public void resumeWith(ResultSink sink) {
        EmptyDisposable.error(throwable, sink);
    }
}
